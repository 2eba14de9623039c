-- Added to manager-fixture.sql for the Show Dependencies tests. In MAIN Order.java uses
-- Customer.java (through its principal name), build.xml (directly), Invoice.java (through its
-- principal name; only in OTHER, in the folder lib) and the name org.missing that nothing
-- provides; Shipment.java uses Order.java (through its principal name) and the name com.acme.
INSERT INTO I$SDD_OBJECT_VERSIONS (IRID, IVID, LOGICAL_TYPE_ID, NAME) VALUES (1006, 2006, 100, 'Customer.java'),
  (1007, 2007, 100, 'Invoice.java'), (1008, 2008, 12, 'lib'), (1009, 2009, 100, 'Shipment.java');
INSERT INTO I$SDD_WORKAREA_VERSIONS VALUES (1, 2006), (1, 2009), (2, 2007), (2, 2008);
INSERT INTO I$SDD_FOLDER_MEMBERS VALUES (2001, 1006, 'Y'), (2001, 1009, 'Y'), (2008, 1007, 'Y');
INSERT INTO SDD_GLOBAL_NAMES (IRID, IVID, NAME, TYPE_ID, DOMAIN_IRID) VALUES (61, 61, 'com.acme.Customer', 100, NULL),
  (62, 62, 'com.acme.Invoice', 100, NULL), (63, 63, 'org.missing', NULL, 50), (64, 64, 'com.acme.Order', 100, NULL);
INSERT INTO SDD_DEPENDENCIES (IRID, IVID, DEPENDENCY_TYPE_IRID, SUPPLIER_IRID, SUPPLIER_IVID, SUPPLIER_TYPE_ID,
  CLIENT_IRID, CLIENT_IVID, CLIENT_TYPE_ID, STATUS) VALUES
  (71, 1, 3, 1006, 2006, 100, 61, 61, 22, 'C'), (72, 1, 3, 1007, 2007, 100, 62, 62, 22, 'C'),
  (73, 1, 3, 1002, 2002, 100, 64, 64, 22, 'C'), (81, 1, 1, 61, 61, 22, 1002, 2002, 100, 'C'),
  (82, 1, 40, 1003, 2003, 13, 1002, 2002, 100, 'C'), (83, 1, 1, 62, 62, 22, 1002, 2002, 100, 'T'),
  (84, 1, 1, 63, 63, 22, 1002, 2002, 100, 'C'), (85, 1, 1, 64, 64, 22, 1009, 2009, 100, 'C'),
  (86, 1, 1, 60, 60, 22, 1009, 2009, 100, 'C');
