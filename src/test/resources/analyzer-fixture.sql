-- Added to manager-fixture.sql for the build dependency tests: Order.java out of date as
-- well, the stored content of build.xml and a dependency of build.xml on com.acme.
UPDATE I$SDD_OBJECT_VERSIONS SET OBJ_NOTM = 4 WHERE IVID = 2002;
INSERT INTO I$SDD_FILE_CONTENTS VALUES (2003, '<project name="demo"/>');
INSERT INTO SDD_DEPENDENCIES (IRID, IVID, DEPENDENCY_TYPE_IRID, SUPPLIER_IRID, SUPPLIER_IVID, SUPPLIER_TYPE_ID,
  CLIENT_IRID, CLIENT_IVID, CLIENT_TYPE_ID, STATUS) VALUES (71, 1, 1, 60, 60, 22, 1003, 2003, 13, 'C');
