// parse-server on PostgreSQL for the app (appId as App names it). Settings via env vars.
'use strict';
const path = require('path');
// parse-server's logsFolder and the fs files adapter's folder are cwd-relative.
process.chdir(__dirname);
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const env = (k, d) => (process.env[k] !== undefined && process.env[k] !== '' ? process.env[k] : d);
const port = Number(env('PARSE_PORT', '1337'));

const options = {
  appId: env('PARSE_APP_ID', 'YOUR_PARSE_APP_ID'),
  masterKey: env('PARSE_MASTER_KEY', 'local-master-key'),
  databaseURI: env('PARSE_DATABASE_URI', 'postgres://parse:parse@localhost:5432/parse'),
  serverURL: env('PARSE_SERVER_URL', `http://localhost:${port}/parse`),
  port,
  mountPath: '/parse',
  // the maker's web service, replaced by Cloud Code (stubs/cloud)
  cloud: path.join(__dirname, '..', 'stubs', 'cloud', 'main.js'),
  // the app points its queries at the elearning_BuildConfig object "YOUR_APP_ID"
  allowCustomObjectId: true,
  // the app looks users up by username before they log in (LoginAct, SignUpAct): users are publicly readable
  enforcePrivateUsers: false,
  // PostgreSQL has no GridFS: files go to server/files
  filesAdapter: new FSFilesAdapter({ filesSubDirectory: 'app' }),
  masterKeyIps: ['127.0.0.1', '::1', '::ffff:127.0.0.1'],
  logLevel: env('PARSE_LOG_LEVEL', 'info'),
  logsFolder: path.join(__dirname, 'logs'),
  // plain files the app fetches outside Parse (the interactive-session page, lesson downloads): server/public at /
  middleware: require('express').static(path.join(__dirname, 'public')),
};

ParseServer.startApp(options)
  .then(() => console.log(`parse-server ${require('parse-server/package.json').version} listening on ${options.serverURL}`))
  .catch((e) => { console.error('parse-server failed to start:', e); process.exit(1); });
