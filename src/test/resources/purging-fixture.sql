-- Added to repository-fixture.sql for the purging tests: three versions of Invoice.java on the
-- branch main (3001 to 3003) and one on patch (3004), the configuration REL1 holding 3001,
-- and a dependency of each version (71 to 74) on a global name.
INSERT INTO I$SDD_BRANCHES VALUES (1, 'main'), (2, 'patch');
INSERT INTO I$SDD_OBJECT_VERSIONS (IRID, IVID, LOGICAL_TYPE_ID, NAME, BRANCH_ID) VALUES
  (1010, 3001, 100, 'Invoice.java', 1), (1010, 3002, 100, 'Invoice.java', 1),
  (1010, 3003, 100, 'Invoice.java', 1), (1010, 3004, 100, 'Invoice.java', 2);
INSERT INTO I$SDD_WORKAREA_VERSIONS VALUES (1, 3003);
INSERT INTO SDD_CONFIGURATIONS VALUES (80, 81, 'REL1');
INSERT INTO I$SDD_CONFIGURATION_VERSIONS VALUES (81, 3001);
INSERT INTO SDD_GLOBAL_NAMES (IRID, IVID, NAME, TYPE_ID, DOMAIN_IRID) VALUES (61, 1, 'com.acme.billing', NULL, 50);
INSERT INTO SDD_DEPENDENCIES (IRID, IVID, DEPENDENCY_TYPE_IRID, CLIENT_IRID, CLIENT_IVID, CLIENT_TYPE_ID,
  SUPPLIER_IRID, SUPPLIER_IVID, SUPPLIER_TYPE_ID, STATUS) VALUES
  (71, 1, 1, 1010, 3001, 100, 61, 1, 22, 'C'), (72, 1, 1, 1010, 3002, 100, 61, 1, 22, 'C'),
  (73, 1, 1, 1010, 3003, 100, 61, 1, 22, 'C'), (74, 1, 1, 1010, 3004, 100, 61, 1, 22, 'C');
