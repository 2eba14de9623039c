-- Added to manager-fixture.sql for the Finder's tests: order.txt in the folder doc of MAIN,
-- and Invoice.java only in the workarea OTHER.
INSERT INTO I$SDD_OBJECT_VERSIONS (IRID, IVID, LOGICAL_TYPE_ID, NAME) VALUES
  (1006, 2006, 100, 'Invoice.java'), (1007, 2007, 13, 'order.txt');
INSERT INTO I$SDD_WORKAREA_VERSIONS VALUES (2, 2006), (1, 2007);
INSERT INTO I$SDD_FOLDER_MEMBERS VALUES (2004, 1007, 'Y');
-- build.xml provides two names made by the import: buildTasks in the domain JAVA_PACKAGE, then
-- buildInfo of the type File.
CALL JR_DEPENDENCY_IMP.IMP(1, 2, 1003, 2003, NULL, 13, 'buildTasks', 50, NULL, 'C');
CALL JR_DEPENDENCY_IMP.IMP(1, 2, 1003, 2003, NULL, 13, 'buildInfo', NULL, 13, 'C');
