-- Added to repository-fixture.sql for the managers' tests: a second user dependency type
-- that a dependency uses (so the repository refuses to delete it) and a system name domain.
INSERT INTO SDD_DEPENDENCY_TYPES (IRID, TYPE, SUBTYPE, SYSTEM_FLAG) VALUES (41, 'Reads', 'Table', 'N');
INSERT INTO SDD_DEPENDENCIES (IRID, DEPENDENCY_TYPE_IRID) VALUES (71, 41);
INSERT INTO SDD_GLOBAL_NAME_DOMAINS (IRID, NAME, SYSTEM_FLAG) VALUES (52, 'SQL_SCHEMA', 'Y');
