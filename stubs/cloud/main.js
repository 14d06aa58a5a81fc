// Stand-in for the maker's web service, which the app's WebServiceCaller calls in Parse Cloud Code's
// {"result": ...} envelope. The real service can't be had here; parse-server loads this file as
// Cloud Code (server/index.js), and each function does its work from the input it gets.
'use strict';
