-- Drops the repository's role (left over when the repository was dropped before).
drop role if exists ODMRUSER;
