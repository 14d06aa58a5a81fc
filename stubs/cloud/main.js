// Stand-in for the maker's web service, which the app's WebServiceCaller calls in Parse Cloud Code's
// {"result": ...} envelope. The real service can't be had here; parse-server loads this file as
// Cloud Code (server/index.js), and each function does its work from the input it gets.
'use strict';

const crypto = require('crypto');

// The OTP last sent to each phone, until Authentication uses it.
const sentOtps = new Map();

// SendOTPv2 {phone, packageName}: makes a 4-digit OTP for the phone, "sends" it by writing it to the server log,
// and keeps it for Authentication; the reply is 1 (sent), never the OTP.
Parse.Cloud.define('SendOTPv2', (request) => {
  const { phone } = request.params;
  if (!phone) throw new Parse.Error(Parse.Error.VALIDATION_ERROR, 'phone is required');
  const otp = crypto.randomInt(1000, 10000);
  sentOtps.set(phone, String(otp));
  console.log(`OTP for ${phone}: ${otp}`);
  return 1;
});

// Authentication {phone, otp, installationid}: with the OTP last sent to the phone (used up then), a new session of
// the _User whose username is the phone. The session gets no installationId: parse-server would then end the user's
// other sessions on that installation, the one a sign-up holds.
Parse.Cloud.define('Authentication', async (request) => {
  const { phone, otp } = request.params;
  if (!otp || sentOtps.get(phone) !== String(otp)) throw new Parse.Error(Parse.Error.VALIDATION_ERROR, 'invalid OTP');
  sentOtps.delete(phone);
  const user = await new Parse.Query(Parse.User).equalTo('username', phone).first({ useMasterKey: true });
  if (!user) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, `no user for ${phone}`);
  const session = new Parse.Object('_Session');
  session.set({
    sessionToken: 'r:' + crypto.randomBytes(16).toString('hex'),
    user,
    createdWith: { action: 'login', authProvider: 'password' },
    restricted: false,
    expiresAt: new Date(Date.now() + 365 * 24 * 3600 * 1000),
  });
  await session.save(null, { useMasterKey: true });
  return [{ sessionToken: session.get('sessionToken'), objectId: user.id }];
});

// elearning_Customer: one customer per mobile number of an app, as the maker's unique field kept it; a second one is
// refused with the database's duplicate-value error (SignUpAct then offers to log in with that number).
Parse.Cloud.beforeSave('elearning_Customer', async (request) => {
  const customer = request.object;
  if (!customer.isNew()) return;
  const existing = await new Parse.Query('elearning_Customer')
    .equalTo('Mob_no', customer.get('Mob_no'))
    .equalTo('AppId', customer.get('AppId'))
    .first({ useMasterKey: true });
  if (existing) {
    throw new Parse.Error(Parse.Error.DUPLICATE_VALUE, 'A duplicate value for a field with unique values was provided');
  }
});

// UniqueQuery {condition, className}: the aggregate EvalModeResultAct asks for, run on className with the master key.
// condition is a query string of stages in single-quoted JSON: match={..}&group={..}&project={..}. A string matched
// against a pointer column means that object's id (parse-server's own aggregate form); the group key objectId is the
// group's _id. $project goes after $group here: the PostgreSQL adapter only projects table columns, so it is applied
// to the grouped rows. Returns the rows, e.g. [{objectId, Total, Count}].
Parse.Cloud.define('UniqueQuery', async (request) => {
  const { condition, className } = request.params;
  if (!request.user) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'a session is required');
  if (!condition || !className) throw new Parse.Error(Parse.Error.VALIDATION_ERROR, 'condition and className are required');
  const stages = {};
  for (const part of condition.split('&')) {
    const at = part.indexOf('=');
    stages[part.slice(0, at).trim()] = JSON.parse(part.slice(at + 1).replace(/'/g, '"'));
  }
  const pipeline = [];
  if (stages.match) pipeline.push({ $match: stages.match });
  if (stages.group) {
    const { objectId, ...sums } = stages.group;
    pipeline.push({ $group: { _id: objectId === undefined ? null : objectId, ...sums } });
  }
  const rows = await new Parse.Query(className).aggregate(pipeline, { useMasterKey: true });
  if (!stages.project) return rows;
  const keep = Object.keys(stages.project).filter((k) => stages.project[k]);
  return rows.map((row) => Object.fromEntries(keep.filter((k) => k in row).map((k) => [k, row[k]])));
});

// The lesson (elearning_Videos) of that Type whose VideoUrl is the given key or URL.
async function lessonByUrl(type, videoUrl) {
  const lesson = await new Parse.Query('elearning_Videos').equalTo('Type', type).equalTo('VideoUrl', videoUrl)
    .first({ useMasterKey: true });
  if (!lesson) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, `no ${type} lesson for ${videoUrl}`);
  return lesson;
}

// A lesson's quality links ({quality, width, height, link}; link a path on this server) with absolute links.
function qualityLinks(lesson) {
  return (lesson.get('Qualities') || []).map((q) => ({ ...q, link: new URL(q.link, Parse.serverURL).href }));
}

// GetVideoInfo {videoId}: the Hlss3 lesson's links as [{items: [{value}, ...]}]: the HLS stream first,
// then its MP4 files from the smallest (HLSVideoPlayAct offers items 1 and 2 as 640x320 and 960x480).
Parse.Cloud.define('GetVideoInfo', async (request) => {
  const links = qualityLinks(await lessonByUrl('Hlss3', request.params.videoId));
  const files = links.filter((q) => q.quality !== 'hls').sort((a, b) => a.width - b.width);
  return [{ items: links.filter((q) => q.quality === 'hls').concat(files).map((q) => ({ value: q.link })) }];
});

// GetVimeoInfo {playurl}: the Vim lesson's video files as [{quality, width, height, link}] (HLSVideoPlayAct
// offers the "sd" ones for download).
Parse.Cloud.define('GetVimeoInfo', async (request) => {
  return qualityLinks(await lessonByUrl('Vim', request.params.playurl)).filter((q) => q.quality !== 'hls');
});

// JoinMeeting {meetingID, fullName}: the URL of the meeting page (server/public/meeting.html) that joins
// that name to the Interactive session whose VideoUrl is the meeting id.
Parse.Cloud.define('JoinMeeting', async (request) => {
  const { meetingID, fullName } = request.params;
  if (!fullName) throw new Parse.Error(Parse.Error.VALIDATION_ERROR, 'fullName is required');
  await lessonByUrl('Interactive', meetingID);
  const page = new URL('/meeting.html', Parse.serverURL);
  page.search = new URLSearchParams({ meetingID, fullName }).toString();
  return page.href;
});

// The app lists lessons with Type in [..., null, ...] (null: a lesson without a Type). parse-server's PostgreSQL
// adapter drops the null and shifts the values after it, so the Type after null ("Vim") never matches. Ask for
// the same thing without a null in the list: the listed Types, or no Type at all.
Parse.Cloud.beforeFind('elearning_Videos', (request) => {
  const json = request.query.toJSON();
  const types = json.where.Type && json.where.Type.$in;
  if (!Array.isArray(types) || !types.includes(null)) return request.query;
  json.where = { $or: [
    { ...json.where, Type: { $in: types.filter((type) => type !== null) } },
    { ...json.where, Type: { $exists: false } },
  ] };
  return Parse.Query.fromJSON('elearning_Videos', json);
});
