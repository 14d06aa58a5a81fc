// Stand-in for the maker's web service, which the app's WebServiceCaller calls in Parse Cloud Code's
// {"result": ...} envelope. The real service can't be had here; parse-server loads this file as
// Cloud Code (server/index.js), and each function does its work from the input it gets.
'use strict';

const crypto = require('crypto');

// SendOTPv2 {phone, packageName}: makes a 4-digit OTP for the phone, "sends" it by writing it to the server log,
// and returns it (OTPVerifyAct compares what the user types with it).
Parse.Cloud.define('SendOTPv2', (request) => {
  const { phone } = request.params;
  if (!phone) throw new Parse.Error(Parse.Error.VALIDATION_ERROR, 'phone is required');
  const otp = crypto.randomInt(1000, 10000);
  console.log(`OTP for ${phone}: ${otp}`);
  return otp;
});

// Authentication {phone, installationid}: a new session of the _User whose username is the phone.
Parse.Cloud.define('Authentication', async (request) => {
  const { phone, installationid } = request.params;
  const user = await new Parse.Query(Parse.User).equalTo('username', phone).first({ useMasterKey: true });
  if (!user) throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, `no user for ${phone}`);
  const session = new Parse.Object('_Session');
  session.set({
    sessionToken: 'r:' + crypto.randomBytes(16).toString('hex'),
    user,
    installationId: installationid,
    createdWith: { action: 'login', authProvider: 'password' },
    restricted: false,
    expiresAt: new Date(Date.now() + 365 * 24 * 3600 * 1000),
  });
  await session.save(null, { useMasterKey: true });
  return [{ sessionToken: session.get('sessionToken'), objectId: user.id }];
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
