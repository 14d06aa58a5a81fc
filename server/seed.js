// seed.js - loads seed.json into the running parse-server with the master key.
// seed.json: { "<Class>": { "fields": { <schema fields> }, "rows": [ <objects in Parse REST JSON> ] } }
// Idempotent: each class is emptied, then its rows are created under their own objectIds.
// A Date may be given relative to now: {"__type": "Date", "iso": "now-30m"} (m, h, d).
// A file under server/ is uploaded once and stands in its place: {"seedFile": "files-seed/x.pdf"} becomes its URL,
// {"__type": "File", "seedFile": ...} the Parse file.
'use strict';
const fs = require('fs');
const path = require('path');

const url = process.env.PARSE_SERVER_URL || 'http://localhost:1337/parse';
const headers = {
  'X-Parse-Application-Id': process.env.PARSE_APP_ID || 'YOUR_PARSE_APP_ID',
  'X-Parse-Master-Key': process.env.PARSE_MASTER_KEY || 'local-master-key',
  'Content-Type': 'application/json',
};

async function call(method, p, body) {
  const res = await fetch(url + p, { method, headers, body: body === undefined ? undefined : JSON.stringify(body) });
  const json = await res.json();
  if (res.status >= 400) throw new Error(`${method} ${p} -> ${res.status} ${JSON.stringify(json)}`);
  return json;
}

const uploaded = {};
function upload(file) {
  uploaded[file] = uploaded[file] || (async () => {
    const type = { pdf: 'application/pdf', png: 'image/png', jpg: 'image/jpeg' }[path.extname(file).slice(1)];
    const res = await fetch(`${url}/files/${path.basename(file)}`, {
      method: 'POST', headers: { ...headers, 'Content-Type': type || 'application/octet-stream' },
      body: fs.readFileSync(path.join(__dirname, file)),
    });
    if (res.status >= 400) throw new Error(`upload ${file} -> ${res.status} ${await res.text()}`);
    return res.json();
  })();
  return uploaded[file];
}

const units = { m: 60e3, h: 3600e3, d: 86400e3 };
async function resolve(value) {
  if (Array.isArray(value)) return Promise.all(value.map(resolve));
  if (value && typeof value === 'object') {
    const m = value.__type === 'Date' && /^now([+-]\d+)([mhd])$/.exec(value.iso);
    if (m) return { __type: 'Date', iso: new Date(Date.now() + Number(m[1]) * units[m[2]]).toISOString() };
    if (value.seedFile) {
      const file = await upload(value.seedFile);
      return value.__type === 'File' ? { __type: 'File', name: file.name, url: file.url } : file.url;
    }
    return Object.fromEntries(await Promise.all(Object.entries(value).map(async ([k, v]) => [k, await resolve(v)])));
  }
  return value;
}

async function main() {
  const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
  for (const [cls, { fields = {}, rows = [] }] of Object.entries(seed)) {
    const existing = await call('GET', `/schemas/${cls}`).catch(() => null);
    if (existing) {
      await call('DELETE', `/purge/${cls}`);
      const missing = Object.fromEntries(Object.entries(fields).filter(([k]) => !existing.fields[k]));
      if (Object.keys(missing).length) await call('PUT', `/schemas/${cls}`, { className: cls, fields: missing });
    } else {
      await call('POST', `/schemas/${cls}`, { className: cls, fields });
    }
    const route = cls === '_User' ? '/users' : `/classes/${cls}`;
    for (const row of rows) await call('POST', route, await resolve(row));
  }
  console.log(`seeded: ${Object.entries(seed).map(([c, s]) => `${c}(${(s.rows || []).length})`).join(' ')}`);
}

main().catch((e) => { console.error('seed failed:', e.message); process.exit(1); });
