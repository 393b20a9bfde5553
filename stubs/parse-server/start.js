// Stand-in for the maker's Parse backend: parse-server on a local PostgreSQL database, listening
// on localhost only (http://localhost:1337/parse/). App id and client key are those that
// Quasalor.onCreate passes to Parse.
const { ParseServer } = require('parse-server');

ParseServer.startApp({
  appId: 'YOUR_PARSE_APPLICATION_ID',
  clientKey: 'YOUR_PARSE_CLIENT_KEY',
  masterKey: process.env.PARSE_MASTER_KEY || 'quasalor-master-key',
  databaseURI: process.env.DATABASE_URI || 'postgres://quasalor:quasalor@localhost:5432/quasalor',
  host: '127.0.0.1',
  port: 1337,
  mountPath: '/parse',
  serverURL: 'http://localhost:1337/parse',
  allowClientClassCreation: true,
});
