-- The sample's built models, run on every new connection after sample.sql has made the repository:
-- beside the sample workflow, the workflow "Built models", whose build nodes have run (its document
-- as the editor saves it), and what the database keeps of the models they built. The models are
-- the mining engine's work, which this database has not got: they are input data here, each in the
-- model dictionary (ALL_MINING_MODELS, its settings and attributes) with the detail views the
-- viewers read ("DMUSER"."DM$V<x><MODEL>"), and the test results of two of them. What the views,
-- routines and test tables give is computed from the build data (the node Sample over
-- DMUSER.CUSTOMERS) where that is plain: counts, the tree's nodes by its splits and its scores, the
-- GLM fits, the PCA decomposition, the EM mixture, the SVM, naive Bayes and NMF fits and the clusters
-- (the routines are the stand-in dmsys). The workflow document comes
-- last.
-- The models, built by that workflow's nodes on 2024-01-03 from the 10 rows of DMUSER.CUSTOMERS.
merge into all_mining_models key (owner, model_name) values
  ('DMUSER', 'ANOM_SVM_1_1', 'CLASSIFICATION', 'SUPPORT_VECTOR_MACHINES', 'NATIVE', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null),
  ('DMUSER', 'CLAS_NB_1_1', 'CLASSIFICATION', 'NAIVE_BAYES', 'NATIVE', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null),
  ('DMUSER', 'CLAS_DT_1_1', 'CLASSIFICATION', 'DECISION_TREE', 'NATIVE', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null),
  ('DMUSER', 'CLAS_SVM_1_1', 'CLASSIFICATION', 'SUPPORT_VECTOR_MACHINES', 'NATIVE', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null),
  ('DMUSER', 'CLAS_GLM_1_1', 'CLASSIFICATION', 'GENERALIZED_LINEAR_MODEL', 'NATIVE', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null),
  ('DMUSER', 'CLUS_KM_1_1', 'CLUSTERING', 'KMEANS', 'NATIVE', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null),
  ('DMUSER', 'CLUS_OC_1_1', 'CLUSTERING', 'O_CLUSTER', 'NATIVE', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null),
  ('DMUSER', 'CLUS_EM_1_1', 'CLUSTERING', 'EXPECTATION_MAXIMIZATION', 'NATIVE', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null),
  ('DMUSER', 'FEAT_NMF_1_1', 'FEATURE_EXTRACTION', 'NONNEGATIVE_MATRIX_FACTOR', 'NATIVE', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null),
  ('DMUSER', 'FEAT_PCA_1_1', 'FEATURE_EXTRACTION', 'SINGULAR_VALUE_DECOMP', 'NATIVE', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null),
  ('DMUSER', 'FEAT_SVD_1_1', 'FEATURE_EXTRACTION', 'SINGULAR_VALUE_DECOMP', 'NATIVE', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null),
  ('DMUSER', 'REGR_SVM_1_1', 'REGRESSION', 'SUPPORT_VECTOR_MACHINES', 'NATIVE', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null),
  ('DMUSER', 'REGR_GLM_1_1', 'REGRESSION', 'GENERALIZED_LINEAR_MODEL', 'NATIVE', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null);
-- Their settings: the algorithm's, as the workflow document gives them, and the data preparation.
merge into all_mining_model_settings key (owner, model_name, setting_name) values
  ('DMUSER', 'ANOM_SVM_1_1', 'ALGO_NAME', 'ALGO_SUPPORT_VECTOR_MACHINES', 'INPUT'),
  ('DMUSER', 'ANOM_SVM_1_1', 'PREP_AUTO', 'ON', 'DEFAULT'),
  ('DMUSER', 'ANOM_SVM_1_1', 'SVMS_ACTIVE_LEARNING', 'SVMS_AL_ENABLE', 'INPUT'),
  ('DMUSER', 'ANOM_SVM_1_1', 'SVMS_CONV_TOLERANCE', '0.001', 'INPUT'),
  ('DMUSER', 'ANOM_SVM_1_1', 'SVMS_OUTLIER_RATE', '0.1', 'INPUT'),
  ('DMUSER', 'ANOM_SVM_1_1', 'SVMS_KERNEL_FUNCTION', 'SVMS_LINEAR', 'DEFAULT'),
  ('DMUSER', 'CLAS_NB_1_1', 'ALGO_NAME', 'ALGO_NAIVE_BAYES', 'INPUT'),
  ('DMUSER', 'CLAS_NB_1_1', 'PREP_AUTO', 'ON', 'DEFAULT'),
  ('DMUSER', 'CLAS_NB_1_1', 'NABS_PAIRWISE_THRESHOLD', '0.0', 'INPUT'),
  ('DMUSER', 'CLAS_NB_1_1', 'NABS_SINGLETON_THRESHOLD', '0.0', 'INPUT'),
  ('DMUSER', 'CLAS_DT_1_1', 'ALGO_NAME', 'ALGO_DECISION_TREE', 'INPUT'),
  ('DMUSER', 'CLAS_DT_1_1', 'PREP_AUTO', 'ON', 'DEFAULT'),
  ('DMUSER', 'CLAS_DT_1_1', 'TREE_IMPURITY_METRIC', 'TREE_IMPURITY_GINI', 'INPUT'),
  ('DMUSER', 'CLAS_DT_1_1', 'TREE_TERM_MAX_DEPTH', '7', 'INPUT'),
  ('DMUSER', 'CLAS_DT_1_1', 'TREE_TERM_MINPCT_NODE', '0.05', 'INPUT'),
  ('DMUSER', 'CLAS_DT_1_1', 'TREE_TERM_MINPCT_SPLIT', '0.1', 'INPUT'),
  ('DMUSER', 'CLAS_DT_1_1', 'TREE_TERM_MINREC_NODE', '2', 'INPUT'),
  ('DMUSER', 'CLAS_DT_1_1', 'TREE_TERM_MINREC_SPLIT', '4', 'INPUT'),
  ('DMUSER', 'CLAS_SVM_1_1', 'ALGO_NAME', 'ALGO_SUPPORT_VECTOR_MACHINES', 'INPUT'),
  ('DMUSER', 'CLAS_SVM_1_1', 'PREP_AUTO', 'ON', 'DEFAULT'),
  ('DMUSER', 'CLAS_SVM_1_1', 'SVMS_ACTIVE_LEARNING', 'SVMS_AL_ENABLE', 'INPUT'),
  ('DMUSER', 'CLAS_SVM_1_1', 'SVMS_CONV_TOLERANCE', '0.001', 'INPUT'),
  ('DMUSER', 'CLAS_SVM_1_1', 'SVMS_KERNEL_FUNCTION', 'SVMS_LINEAR', 'DEFAULT'),
  ('DMUSER', 'CLAS_GLM_1_1', 'ALGO_NAME', 'ALGO_GENERALIZED_LINEAR_MODEL', 'INPUT'),
  ('DMUSER', 'CLAS_GLM_1_1', 'PREP_AUTO', 'ON', 'DEFAULT'),
  ('DMUSER', 'CLAS_GLM_1_1', 'GLMS_CONF_LEVEL', '0.95', 'INPUT'),
  ('DMUSER', 'CLAS_GLM_1_1', 'GLMS_FTR_SELECTION', 'GLMS_FTR_SELECTION_DISABLE', 'INPUT'),
  ('DMUSER', 'CLAS_GLM_1_1', 'GLMS_SPARSE_SOLVER', 'GLMS_SPARSE_SOLVER_DISABLE', 'INPUT'),
  ('DMUSER', 'CLAS_GLM_1_1', 'GLMS_RIDGE_REGRESSION', 'GLMS_RIDGE_REG_ENABLE', 'DEFAULT'),
  ('DMUSER', 'CLAS_GLM_1_1', 'GLMS_RIDGE_VALUE', '1', 'DEFAULT'),
  ('DMUSER', 'CLUS_KM_1_1', 'ALGO_NAME', 'ALGO_KMEANS', 'INPUT'),
  ('DMUSER', 'CLUS_KM_1_1', 'PREP_AUTO', 'ON', 'DEFAULT'),
  ('DMUSER', 'CLUS_KM_1_1', 'CLUS_NUM_CLUSTERS', '2', 'INPUT'),
  ('DMUSER', 'CLUS_KM_1_1', 'KMNS_BLOCK_GROWTH', '2', 'INPUT'),
  ('DMUSER', 'CLUS_KM_1_1', 'KMNS_CONV_TOLERANCE', '0.01', 'INPUT'),
  ('DMUSER', 'CLUS_KM_1_1', 'KMNS_DETAILS', 'KMNS_DETAILS_ALL', 'INPUT'),
  ('DMUSER', 'CLUS_KM_1_1', 'KMNS_DISTANCE', 'KMNS_EUCLIDEAN', 'INPUT'),
  ('DMUSER', 'CLUS_KM_1_1', 'KMNS_ITERATIONS', '30', 'INPUT'),
  ('DMUSER', 'CLUS_KM_1_1', 'KMNS_MIN_PCT_ATTR_SUPPORT', '0.1', 'INPUT'),
  ('DMUSER', 'CLUS_KM_1_1', 'KMNS_NUM_BINS', '10', 'INPUT'),
  ('DMUSER', 'CLUS_KM_1_1', 'KMNS_RANDOM_SEED', '0', 'INPUT'),
  ('DMUSER', 'CLUS_KM_1_1', 'KMNS_SPLIT_CRITERION', 'KMNS_VARIANCE', 'INPUT'),
  ('DMUSER', 'CLUS_OC_1_1', 'ALGO_NAME', 'ALGO_O_CLUSTER', 'INPUT'),
  ('DMUSER', 'CLUS_OC_1_1', 'PREP_AUTO', 'ON', 'DEFAULT'),
  ('DMUSER', 'CLUS_OC_1_1', 'CLUS_NUM_CLUSTERS', '2', 'INPUT'),
  ('DMUSER', 'CLUS_OC_1_1', 'OCLT_MAX_BUFFER', '50000.0', 'INPUT'),
  ('DMUSER', 'CLUS_OC_1_1', 'OCLT_SENSITIVITY', '0.5', 'INPUT'),
  ('DMUSER', 'CLUS_EM_1_1', 'ALGO_NAME', 'ALGO_EXPECTATION_MAXIMIZATION', 'INPUT'),
  ('DMUSER', 'CLUS_EM_1_1', 'PREP_AUTO', 'ON', 'DEFAULT'),
  ('DMUSER', 'CLUS_EM_1_1', 'EMCS_CLUSTER_COMPONENTS', 'EMCS_CLUSTER_COMP_ENABLE', 'INPUT'),
  ('DMUSER', 'CLUS_EM_1_1', 'EMCS_CLUSTER_STATISTICS', 'EMCS_CLUS_STATS_ENABLE', 'INPUT'),
  ('DMUSER', 'CLUS_EM_1_1', 'EMCS_CLUSTER_THRESH', '2.0', 'INPUT'),
  ('DMUSER', 'CLUS_EM_1_1', 'EMCS_LINKAGE_FUNCTION', 'EMCS_LINKAGE_SINGLE', 'INPUT'),
  ('DMUSER', 'CLUS_EM_1_1', 'EMCS_LOGLIKE_IMPROVEMENT', '0.001', 'INPUT'),
  ('DMUSER', 'CLUS_EM_1_1', 'EMCS_MAX_NUM_ATTR_2D', '50', 'INPUT'),
  ('DMUSER', 'CLUS_EM_1_1', 'EMCS_MIN_PCT_ATTR_SUPPORT', '0.1', 'INPUT'),
  ('DMUSER', 'CLUS_EM_1_1', 'EMCS_NUM_DISTRIBUTION', 'EMCS_NUM_DISTR_SYSTEM', 'INPUT'),
  ('DMUSER', 'CLUS_EM_1_1', 'EMCS_NUM_EQUIWIDTH_BINS', '11', 'INPUT'),
  ('DMUSER', 'CLUS_EM_1_1', 'EMCS_NUM_ITERATIONS', '100', 'INPUT'),
  ('DMUSER', 'CLUS_EM_1_1', 'EMCS_NUM_PROJECTIONS', '50', 'INPUT'),
  ('DMUSER', 'CLUS_EM_1_1', 'CLUS_NUM_CLUSTERS', '2', 'INPUT'),
  ('DMUSER', 'FEAT_NMF_1_1', 'ALGO_NAME', 'ALGO_NONNEGATIVE_MATRIX_FACTOR', 'INPUT'),
  ('DMUSER', 'FEAT_NMF_1_1', 'PREP_AUTO', 'ON', 'DEFAULT'),
  ('DMUSER', 'FEAT_NMF_1_1', 'NMFS_CONV_TOLERANCE', '0.05', 'INPUT'),
  ('DMUSER', 'FEAT_NMF_1_1', 'NMFS_NONNEGATIVE_SCORING', 'NMFS_NONNEG_SCORING_ENABLE', 'INPUT'),
  ('DMUSER', 'FEAT_NMF_1_1', 'NMFS_NUM_ITERATIONS', '50', 'INPUT'),
  ('DMUSER', 'FEAT_NMF_1_1', 'NMFS_RANDOM_SEED', '-1', 'INPUT'),
  ('DMUSER', 'FEAT_PCA_1_1', 'ALGO_NAME', 'ALGO_SINGULAR_VALUE_DECOMP', 'INPUT'),
  ('DMUSER', 'FEAT_PCA_1_1', 'PREP_AUTO', 'ON', 'DEFAULT'),
  ('DMUSER', 'FEAT_PCA_1_1', 'SVDS_OVER_SAMPLING', '30', 'INPUT'),
  ('DMUSER', 'FEAT_PCA_1_1', 'SVDS_POWER_ITERATIONS', '2', 'INPUT'),
  ('DMUSER', 'FEAT_PCA_1_1', 'SVDS_RANDOM_SEED', '0', 'INPUT'),
  ('DMUSER', 'FEAT_PCA_1_1', 'SVDS_SCORING_MODE', 'SVDS_SCORING_PCA', 'INPUT'),
  ('DMUSER', 'FEAT_PCA_1_1', 'SVDS_SOLVER', 'SVDS_SOLVER_SSVD', 'INPUT'),
  ('DMUSER', 'FEAT_PCA_1_1', 'SVDS_TOLERANCE', '0.001', 'INPUT'),
  ('DMUSER', 'FEAT_PCA_1_1', 'SVDS_U_MATRIX_OUTPUT', 'SVDS_U_MATRIX_DISABLE', 'INPUT'),
  ('DMUSER', 'FEAT_SVD_1_1', 'ALGO_NAME', 'ALGO_SINGULAR_VALUE_DECOMP', 'INPUT'),
  ('DMUSER', 'FEAT_SVD_1_1', 'PREP_AUTO', 'ON', 'DEFAULT'),
  ('DMUSER', 'FEAT_SVD_1_1', 'SVDS_OVER_SAMPLING', '30', 'INPUT'),
  ('DMUSER', 'FEAT_SVD_1_1', 'SVDS_POWER_ITERATIONS', '2', 'INPUT'),
  ('DMUSER', 'FEAT_SVD_1_1', 'SVDS_RANDOM_SEED', '0', 'INPUT'),
  ('DMUSER', 'FEAT_SVD_1_1', 'SVDS_SCORING_MODE', 'SVDS_SCORING_SVD', 'INPUT'),
  ('DMUSER', 'FEAT_SVD_1_1', 'SVDS_SOLVER', 'SVDS_SOLVER_SSVD', 'INPUT'),
  ('DMUSER', 'FEAT_SVD_1_1', 'SVDS_TOLERANCE', '0.001', 'INPUT'),
  ('DMUSER', 'FEAT_SVD_1_1', 'SVDS_U_MATRIX_OUTPUT', 'SVDS_U_MATRIX_DISABLE', 'INPUT'),
  ('DMUSER', 'REGR_SVM_1_1', 'ALGO_NAME', 'ALGO_SUPPORT_VECTOR_MACHINES', 'INPUT'),
  ('DMUSER', 'REGR_SVM_1_1', 'PREP_AUTO', 'ON', 'DEFAULT'),
  ('DMUSER', 'REGR_SVM_1_1', 'SVMS_ACTIVE_LEARNING', 'SVMS_AL_ENABLE', 'INPUT'),
  ('DMUSER', 'REGR_SVM_1_1', 'SVMS_CONV_TOLERANCE', '0.001', 'INPUT'),
  ('DMUSER', 'REGR_SVM_1_1', 'SVMS_KERNEL_FUNCTION', 'SVMS_LINEAR', 'DEFAULT'),
  ('DMUSER', 'REGR_GLM_1_1', 'ALGO_NAME', 'ALGO_GENERALIZED_LINEAR_MODEL', 'INPUT'),
  ('DMUSER', 'REGR_GLM_1_1', 'PREP_AUTO', 'ON', 'DEFAULT'),
  ('DMUSER', 'REGR_GLM_1_1', 'GLMS_CONF_LEVEL', '0.95', 'INPUT'),
  ('DMUSER', 'REGR_GLM_1_1', 'GLMS_VIF_FOR_RIDGE', 'GLMS_VIF_RIDGE_DISABLE', 'INPUT'),
  ('DMUSER', 'REGR_GLM_1_1', 'GLMS_FTR_SELECTION', 'GLMS_FTR_SELECTION_DISABLE', 'INPUT'),
  ('DMUSER', 'REGR_GLM_1_1', 'GLMS_SPARSE_SOLVER', 'GLMS_SPARSE_SOLVER_DISABLE', 'INPUT');
-- Their attributes: the customers' columns but the case id CUST_ID; the classification models'
-- target is BUYER, the regression models' INCOME.
merge into all_mining_model_attributes (owner, model_name, attribute_name, attribute_type, data_type, data_length,
    usage_type, target) key (owner, model_name, attribute_name) values
  ('DMUSER', 'ANOM_SVM_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'ANOM_SVM_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'ANOM_SVM_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'ANOM_SVM_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'ANOM_SVM_1_1', 'BUYER', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_NB_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_NB_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_NB_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_NB_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_NB_1_1', 'BUYER', 'CATEGORICAL', 'NUMBER', 22, 'ACTIVE', 'YES'),
  ('DMUSER', 'CLAS_DT_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_DT_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_DT_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_DT_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_DT_1_1', 'BUYER', 'CATEGORICAL', 'NUMBER', 22, 'ACTIVE', 'YES'),
  ('DMUSER', 'CLAS_SVM_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_SVM_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_SVM_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_SVM_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_SVM_1_1', 'BUYER', 'CATEGORICAL', 'NUMBER', 22, 'ACTIVE', 'YES'),
  ('DMUSER', 'CLAS_GLM_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_GLM_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_GLM_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_GLM_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLAS_GLM_1_1', 'BUYER', 'CATEGORICAL', 'NUMBER', 22, 'ACTIVE', 'YES'),
  ('DMUSER', 'CLUS_KM_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLUS_KM_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLUS_KM_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLUS_KM_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLUS_KM_1_1', 'BUYER', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLUS_OC_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLUS_OC_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLUS_OC_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLUS_OC_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLUS_OC_1_1', 'BUYER', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLUS_EM_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLUS_EM_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLUS_EM_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLUS_EM_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'CLUS_EM_1_1', 'BUYER', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_NMF_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_NMF_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_NMF_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_NMF_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_NMF_1_1', 'BUYER', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_PCA_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_PCA_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_PCA_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_PCA_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_PCA_1_1', 'BUYER', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_SVD_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_SVD_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_SVD_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_SVD_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_SVD_1_1', 'BUYER', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'REGR_SVM_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'REGR_SVM_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'REGR_SVM_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'YES'),
  ('DMUSER', 'REGR_SVM_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'REGR_SVM_1_1', 'BUYER', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'REGR_GLM_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'REGR_GLM_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'REGR_GLM_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'YES'),
  ('DMUSER', 'REGR_GLM_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'REGR_GLM_1_1', 'BUYER', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO');
-- The R model: R Build's model of the database's extensible algorithm, whose functions are R scripts
-- (build, score, details) that the engine ran: a linear model of INCOME by the other attributes
-- (R's lm, a categorical attribute coded by an indicator per value but its first), built from the
-- same data; the output of its details function is its DM$VD view (below), as RALG_DETAILS_FORMAT
-- gives its columns.
merge into all_mining_models key (owner, model_name) values
  ('DMUSER', 'R_REGR_1_1', 'REGRESSION', 'R_EXTENSIBLE', 'R', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null);
merge into all_mining_model_settings key (owner, model_name, setting_name) values
  ('DMUSER', 'R_REGR_1_1', 'ALGO_EXTENSIBLE_LANG', 'R', 'INPUT'),
  ('DMUSER', 'R_REGR_1_1', 'RALG_BUILD_FUNCTION', 'LM_BUILD', 'INPUT'),
  ('DMUSER', 'R_REGR_1_1', 'RALG_SCORE_FUNCTION', 'LM_SCORE', 'INPUT'),
  ('DMUSER', 'R_REGR_1_1', 'RALG_DETAILS_FUNCTION', 'LM_DETAILS', 'INPUT'),
  ('DMUSER', 'R_REGR_1_1', 'RALG_DETAILS_FORMAT',
   'SELECT CAST(''a'' AS VARCHAR(30)) NAME,1 ESTIMATE,1 STD_ERROR,1 T_VALUE,1 P_VALUE FROM DUAL', 'INPUT');
merge into all_mining_model_attributes (owner, model_name, attribute_name, attribute_type, data_type, data_length,
    usage_type, target) key (owner, model_name, attribute_name) values
  ('DMUSER', 'R_REGR_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'R_REGR_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'R_REGR_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'YES'),
  ('DMUSER', 'R_REGR_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'R_REGR_1_1', 'BUYER', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO');
-- The node Explicit Feature Build's ESA model: its features are the customers (by the case id
-- CUST_ID), each made of the customer's values (dmsys.ExplicitSemanticAnalysis: numeric values scaled
-- into [0, 1], categorical ones as indicators, each feature's vector of unit length), in its DM$VA view.
merge into all_mining_models key (owner, model_name) values
  ('DMUSER', 'FEAT_ESA_1_1', 'FEATURE_EXTRACTION', 'EXPLICIT_SEMANTIC_ANALYS', 'NATIVE', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null);
merge into all_mining_model_settings key (owner, model_name, setting_name) values
  ('DMUSER', 'FEAT_ESA_1_1', 'ALGO_NAME', 'ALGO_EXPLICIT_SEMANTIC_ANALYS', 'INPUT'),
  ('DMUSER', 'FEAT_ESA_1_1', 'PREP_AUTO', 'ON', 'DEFAULT'),
  ('DMUSER', 'FEAT_ESA_1_1', 'ESAS_MIN_ITEMS', '1', 'INPUT'),
  ('DMUSER', 'FEAT_ESA_1_1', 'ESAS_TOPN_FEATURES', '1000', 'INPUT'),
  ('DMUSER', 'FEAT_ESA_1_1', 'ESAS_VALUE_THRESHOLD', '1.0E-8', 'INPUT');
merge into all_mining_model_attributes (owner, model_name, attribute_name, attribute_type, data_type, data_length,
    usage_type, target) key (owner, model_name, attribute_name) values
  ('DMUSER', 'FEAT_ESA_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_ESA_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_ESA_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_ESA_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'FEAT_ESA_1_1', 'BUYER', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO');
create alias if not exists esa_features for "dmsys.ExplicitSemanticAnalysis.features";
create view if not exists DMUSER."DM$VAFEAT_ESA_1_1" as select * from esa_features('DMUSER', 'FEAT_ESA_1_1', 'CUST_ID');
create view if not exists DMUSER."DM$VGFEAT_ESA_1_1" as select cast(null as varchar2(128)) partition_name, 'NUM_ROWS' name,
  count(*) numeric_value, cast(null as varchar2(4000)) string_value from DMUSER.CUSTOMERS;
create view if not exists DMUSER."DM$VWFEAT_ESA_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSFEAT_ESA_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
-- The association model: Assoc Build's model of the customers' attribute values taken as items
-- (an attribute value is an item), its itemsets and rules found from the same data when they are read.
merge into all_mining_models key (owner, model_name) values
  ('DMUSER', 'ASSOC_AP_1_1', 'ASSOCIATION_RULES', 'APRIORI_ASSOCIATION_RULES', 'NATIVE', timestamp '2024-01-03 10:00:00', 1, 0.01, 'NO', null);
merge into all_mining_model_settings key (owner, model_name, setting_name) values
  ('DMUSER', 'ASSOC_AP_1_1', 'ALGO_NAME', 'ALGO_APRIORI_ASSOCIATION_RULES', 'INPUT'),
  ('DMUSER', 'ASSOC_AP_1_1', 'PREP_AUTO', 'ON', 'DEFAULT'),
  ('DMUSER', 'ASSOC_AP_1_1', 'ASSO_MAX_RULE_LENGTH', '3', 'INPUT'),
  ('DMUSER', 'ASSOC_AP_1_1', 'ASSO_MIN_CONFIDENCE', '0.1', 'INPUT'),
  ('DMUSER', 'ASSOC_AP_1_1', 'ASSO_MIN_SUPPORT', '0.2', 'INPUT');
merge into all_mining_model_attributes (owner, model_name, attribute_name, attribute_type, data_type, data_length,
    usage_type, target) key (owner, model_name, attribute_name) values
  ('DMUSER', 'ASSOC_AP_1_1', 'GENDER', 'CATEGORICAL', 'VARCHAR2', 1, 'ACTIVE', 'NO'),
  ('DMUSER', 'ASSOC_AP_1_1', 'AGE', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'ASSOC_AP_1_1', 'INCOME', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO'),
  ('DMUSER', 'ASSOC_AP_1_1', 'REGION', 'CATEGORICAL', 'VARCHAR2', 20, 'ACTIVE', 'NO'),
  ('DMUSER', 'ASSOC_AP_1_1', 'BUYER', 'NUMERICAL', 'NUMBER', 22, 'ACTIVE', 'NO');
-- The data each model was built from: the output of the node Sample (all 10 customers).
create table if not exists mining_model_data (owner varchar2(128), model_name varchar2(128), build_data varchar2(4000),
  primary key (owner, model_name));
merge into mining_model_data key (owner, model_name) select 'DMUSER', model_name, 'DMUSER.CUSTOMERS'
  from all_mining_models where owner = 'DMUSER';
-- The decision tree's splits (the model's content): each node but the root splits its parent's rows
-- by one attribute, in the data the model was built from; DBMS_DATA_MINING.GET_MODEL_DETAILS_XML
-- (dmsys.DecisionTrees) gives the tree's document with each node's rows counted by target value.
create table if not exists mining_tree_splits (owner varchar2(128), model_name varchar2(128), node_id number,
  parent_id number, field varchar2(128), operator varchar2(30), split_value varchar2(4000),
  primary key (owner, model_name, node_id));
merge into mining_tree_splits key (owner, model_name, node_id) values
  ('DMUSER', 'CLAS_DT_1_1', 0, null, null, null, null),
  ('DMUSER', 'CLAS_DT_1_1', 1, 0, 'INCOME', 'lessOrEqual', '43500'),
  ('DMUSER', 'CLAS_DT_1_1', 2, 0, 'INCOME', 'greaterThan', '43500'),
  ('DMUSER', 'CLAS_DT_1_1', 3, 2, 'REGION', 'isIn', '"West"'),
  ('DMUSER', 'CLAS_DT_1_1', 4, 2, 'REGION', 'isNotIn', '"West"');
create schema if not exists dbms_data_mining;
create alias if not exists dbms_data_mining.get_model_details_xml for "dmsys.DecisionTrees.getModelDetailsXml";
-- The models' scoring cost matrices (a model's DM$VC view; the sample's models have none).
create alias if not exists dbms_data_mining.get_model_cost_matrix for "dmsys.ModelDetails.getModelCostMatrix";
-- The singular value decomposition of an SVD or PCA model (its S and V matrices).
create alias if not exists dbms_data_mining.get_model_details_svd for "dmsys.SingularValueDecompositions.getModelDetailsSvd";
-- Scoring a row with no values (the driver reads TABLE(PREDICTION_SET(model USING ...)) and
-- TABLE(FEATURE_SET(model USING ...)) as these): a classification model's target values with their
-- shares of its build rows; a feature model's features with their singular values.
create alias if not exists prediction_set for "dmsys.ScoringSets.predictionSet";
create alias if not exists feature_set for "dmsys.ScoringSets.featureSet";
-- The components of an EM model (a mixture fitted to its build data) and their projections (none).
create alias if not exists dbms_data_mining.get_model_details_em_comp for "dmsys.ExpectationMaximization.getModelDetailsEmComp";
create alias if not exists dbms_data_mining.get_model_details_em_proj for "dmsys.ExpectationMaximization.getModelDetailsEmProj";
-- The content of the SVM, naive Bayes, NMF, k-means, O-cluster and EM (its clusters) models, worked out
-- from their build data when read, and the feature names ALTER_REVERSE_EXPRESSION keeps for a feature model.
create alias if not exists dbms_data_mining.get_model_details_svm for "dmsys.SupportVectorMachines.getModelDetailsSvm";
create alias if not exists dbms_data_mining.get_model_details_nb for "dmsys.NaiveBayes.getModelDetailsNb";
create alias if not exists dbms_data_mining.get_model_details_nmf for "dmsys.NonnegativeMatrixFactorizations.getModelDetailsNmf";
create alias if not exists dbms_data_mining.get_model_details_km for "dmsys.Clusters.getModelDetailsKm";
create alias if not exists dbms_data_mining.get_model_details_oc for "dmsys.Clusters.getModelDetailsOc";
create alias if not exists dbms_data_mining.get_model_details_em for "dmsys.ExpectationMaximization.getModelDetailsEm";
create table if not exists mining_model_reverse_expressions (owner varchar2(128), model_name varchar2(128),
  expression varchar2(4000), primary key (owner, model_name));
create alias if not exists dbms_data_mining.alter_reverse_expression for "dmsys.ModelDetails.alterReverseExpression";
-- An association model's frequent itemsets and rules (found from its build data, dmsys.AssociationRules),
-- the database's list of texts they take, and the model's views: its global details (the itemsets and
-- rules counted), the alerts of its build (none) and the settings its algorithm computed (none).
create alias if not exists dbms_data_mining.get_frequent_itemsets for "dmsys.AssociationRules.getFrequentItemsets";
create alias if not exists dbms_data_mining.get_association_rules for "dmsys.AssociationRules.getAssociationRules";
create alias if not exists ora_mining_varchar2_nt for "dmsys.AssociationRules.varchar2List";
create view if not exists DMUSER."DM$VGASSOC_AP_1_1" as
  select cast(null as varchar2(128)) partition_name, 'ITEMSET_COUNT' name, cast(count(*) as double precision) numeric_value,
         cast(null as varchar2(4000)) string_value from dbms_data_mining.get_frequent_itemsets('"DMUSER"."ASSOC_AP_1_1"', null, null)
  union all select null, 'MAX_SUPPORT', max(support), null from dbms_data_mining.get_frequent_itemsets('"DMUSER"."ASSOC_AP_1_1"', null, null)
  union all select null, 'NUM_ROWS', count(*), null from DMUSER.CUSTOMERS
  union all select null, 'RULE_COUNT', count(*), null from dbms_data_mining.get_association_rules('"DMUSER"."ASSOC_AP_1_1"')
  union all select null, 'TRANSACTION_COUNT', count(*), null from DMUSER.CUSTOMERS;
create view if not exists DMUSER."DM$VWASSOC_AP_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSASSOC_AP_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
-- Each model's detail views: its global details (the rows it was built from, counted), the alerts of
-- its build (none) and the settings its algorithm computed (none); a GLM model's coefficients and
-- global details come from fitting it to its build data (dmsys.GeneralizedLinearModels), an EM
-- model's global details from its mixture (dmsys.ExpectationMaximization).
create alias if not exists glm_coefficients for "dmsys.GeneralizedLinearModels.coefficients";
create alias if not exists glm_globals for "dmsys.GeneralizedLinearModels.globals";
create alias if not exists glm_residuals for "dmsys.GeneralizedLinearModels.residuals";
create view if not exists DMUSER."DM$VDCLAS_GLM_1_1" as select * from glm_coefficients('DMUSER', 'CLAS_GLM_1_1');
create view if not exists DMUSER."DM$VGCLAS_GLM_1_1" as select * from glm_globals('DMUSER', 'CLAS_GLM_1_1');
create view if not exists DMUSER."DM$VDREGR_GLM_1_1" as select * from glm_coefficients('DMUSER', 'REGR_GLM_1_1');
create view if not exists DMUSER."DM$VGREGR_GLM_1_1" as select * from glm_globals('DMUSER', 'REGR_GLM_1_1');
-- A classification model's target values (its DM$VT view): the values of BUYER in the build data; the
-- models were built without class weights, so each value weighs 1.
create view if not exists DMUSER."DM$VTCLAS_DT_1_1" as select distinct cast(null as varchar2(128)) partition_name,
  buyer target_value, cast(1 as number) class_weight from DMUSER.CUSTOMERS;
create view if not exists DMUSER."DM$VTCLAS_NB_1_1" as select * from DMUSER."DM$VTCLAS_DT_1_1";
create view if not exists DMUSER."DM$VTCLAS_GLM_1_1" as select * from DMUSER."DM$VTCLAS_DT_1_1";
create view if not exists DMUSER."DM$VTCLAS_SVM_1_1" as select * from DMUSER."DM$VTCLAS_DT_1_1";
create view if not exists DMUSER."DM$VGANOM_SVM_1_1" as select cast(null as varchar2(128)) partition_name, 'NUM_ROWS' name,
  count(*) numeric_value, cast(null as varchar2(4000)) string_value from DMUSER.CUSTOMERS;
create view if not exists DMUSER."DM$VWANOM_SVM_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSANOM_SVM_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
create view if not exists DMUSER."DM$VGCLAS_NB_1_1" as select cast(null as varchar2(128)) partition_name, 'NUM_ROWS' name,
  count(*) numeric_value, cast(null as varchar2(4000)) string_value from DMUSER.CUSTOMERS;
create view if not exists DMUSER."DM$VWCLAS_NB_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSCLAS_NB_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
create view if not exists DMUSER."DM$VGCLAS_DT_1_1" as select cast(null as varchar2(128)) partition_name, 'NUM_ROWS' name,
  count(*) numeric_value, cast(null as varchar2(4000)) string_value from DMUSER.CUSTOMERS;
create view if not exists DMUSER."DM$VWCLAS_DT_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSCLAS_DT_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
create view if not exists DMUSER."DM$VGCLAS_SVM_1_1" as select cast(null as varchar2(128)) partition_name, 'NUM_ROWS' name,
  count(*) numeric_value, cast(null as varchar2(4000)) string_value from DMUSER.CUSTOMERS;
create view if not exists DMUSER."DM$VWCLAS_SVM_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSCLAS_SVM_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
create view if not exists DMUSER."DM$VWCLAS_GLM_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSCLAS_GLM_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
create view if not exists DMUSER."DM$VGCLUS_KM_1_1" as select cast(null as varchar2(128)) partition_name, 'NUM_ROWS' name,
  count(*) numeric_value, cast(null as varchar2(4000)) string_value from DMUSER.CUSTOMERS;
create view if not exists DMUSER."DM$VWCLUS_KM_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSCLUS_KM_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
create view if not exists DMUSER."DM$VGCLUS_OC_1_1" as select cast(null as varchar2(128)) partition_name, 'NUM_ROWS' name,
  count(*) numeric_value, cast(null as varchar2(4000)) string_value from DMUSER.CUSTOMERS;
create view if not exists DMUSER."DM$VWCLUS_OC_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSCLUS_OC_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
create alias if not exists em_globals for "dmsys.ExpectationMaximization.globals";
create view if not exists DMUSER."DM$VGCLUS_EM_1_1" as select * from em_globals('DMUSER', 'CLUS_EM_1_1');
create view if not exists DMUSER."DM$VWCLUS_EM_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSCLUS_EM_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
create view if not exists DMUSER."DM$VGFEAT_NMF_1_1" as select cast(null as varchar2(128)) partition_name, 'NUM_ROWS' name,
  count(*) numeric_value, cast(null as varchar2(4000)) string_value from DMUSER.CUSTOMERS;
create view if not exists DMUSER."DM$VWFEAT_NMF_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSFEAT_NMF_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
create view if not exists DMUSER."DM$VGFEAT_PCA_1_1" as select cast(null as varchar2(128)) partition_name, 'NUM_ROWS' name,
  count(*) numeric_value, cast(null as varchar2(4000)) string_value from DMUSER.CUSTOMERS;
create view if not exists DMUSER."DM$VWFEAT_PCA_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSFEAT_PCA_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
create view if not exists DMUSER."DM$VGFEAT_SVD_1_1" as select cast(null as varchar2(128)) partition_name, 'NUM_ROWS' name,
  count(*) numeric_value, cast(null as varchar2(4000)) string_value from DMUSER.CUSTOMERS;
create view if not exists DMUSER."DM$VWFEAT_SVD_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSFEAT_SVD_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
create view if not exists DMUSER."DM$VGREGR_SVM_1_1" as select cast(null as varchar2(128)) partition_name, 'NUM_ROWS' name,
  count(*) numeric_value, cast(null as varchar2(4000)) string_value from DMUSER.CUSTOMERS;
create view if not exists DMUSER."DM$VWREGR_SVM_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSREGR_SVM_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
create view if not exists DMUSER."DM$VWREGR_GLM_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSREGR_GLM_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
-- The R model's details function's output, R's coefficient table of the linear model (fitted by
-- least squares when read, as the GLM regression model is), and its global details, alerts and
-- computed settings.
create view if not exists DMUSER."DM$VDR_REGR_1_1" as
  select partition_name, cast(case when attribute_name is null then '(Intercept)'
           else attribute_name || coalesce(attribute_value, '') end as varchar2(30)) name,
         coefficient estimate, std_error, test_statistic t_value, p_value
  from glm_coefficients('DMUSER', 'R_REGR_1_1');
create view if not exists DMUSER."DM$VGR_REGR_1_1" as select cast(null as varchar2(128)) partition_name, 'NUM_ROWS' name,
  count(*) numeric_value, cast(null as varchar2(4000)) string_value from DMUSER.CUSTOMERS;
create view if not exists DMUSER."DM$VWR_REGR_1_1" as select cast(null as varchar2(128)) partition_name, 0 error_number,
  cast(null as varchar2(4000)) error_text from dual where 1 = 0;
create view if not exists DMUSER."DM$VSR_REGR_1_1" as select cast(null as varchar2(128)) partition_name,
  cast(null as varchar2(30)) setting_name, cast(null as varchar2(4000)) setting_value from dual where 1 = 0;
-- The regression node's test of REGR_GLM_1_1 on its build data (the tables its document names): each
-- customer's income predicted by the model, and the test's metrics from them (predictive confidence in
-- percent: how much smaller the mean absolute error is than that of always predicting the mean).
create view if not exists DMUSER.REGR_GLM_1_1_RESIDUALS as select * from glm_residuals('DMUSER', 'REGR_GLM_1_1', 'CUST_ID');
create view if not exists DMUSER.REGR_GLM_1_1_TEST_METRICS as
  select cast(null as varchar2(128)) partition_name, metric_name, metric_num_value,
         cast(null as varchar2(4000)) metric_varchar_value
  from (select 'MEAN_ACTUAL_VALUE' metric_name, cast(avg(target) as double precision) metric_num_value from DMUSER.REGR_GLM_1_1_RESIDUALS
        union all select 'MEAN_PREDICATED_VALUE', avg(prediction) from DMUSER.REGR_GLM_1_1_RESIDUALS
        union all select 'MEAN_ABSOLUTE_ERROR', avg(abs(residual)) from DMUSER.REGR_GLM_1_1_RESIDUALS
        union all select 'MEAN_RMS_ERROR', sqrt(avg(residual * residual)) from DMUSER.REGR_GLM_1_1_RESIDUALS
        union all select 'PREDICTIVE_CONFIDENCE', greatest(0, 1 - avg(abs(r.residual))
            / (select avg(abs(t.target - (select avg(target) from DMUSER.REGR_GLM_1_1_RESIDUALS)))
               from DMUSER.REGR_GLM_1_1_RESIDUALS t)) * 100 from DMUSER.REGR_GLM_1_1_RESIDUALS r
        union all select 'TEST_ROWS', count(*) from DMUSER.REGR_GLM_1_1_RESIDUALS);
-- Class Build's test of CLAS_DT_1_1 on its build data (the tables its document names): each
-- customer scored by the tree (dmsys.DecisionTrees.scores: the share of each target value in the
-- customer's leaf), the predicted value being the likeliest; the confusion matrix, the test's metrics
-- (in percent: accuracy, the mean of the values' accuracies, and predictive confidence, how much
-- better that mean is than a guess's), and for each target value its ROC curve (a point per
-- probability threshold), the area under it and its lift by deciles.
create alias if not exists dt_scores for "dmsys.DecisionTrees.scores";
create table if not exists DMUSER.CLAS_DT_1_1_CONFUSION_MATRIX as
  with s as (select caseid, actual_target_value, target_value,
                    row_number() over (partition by caseid order by probability desc, target_value) r
             from dt_scores('DMUSER', 'CLAS_DT_1_1', 'CUST_ID'))
  select cast(null as varchar2(128)) partition_name, cast(actual_target_value as number) actual_target_value,
         cast(target_value as number) predicted_target_value, count(*) "VALUE"
  from s where r = 1 group by actual_target_value, target_value;
create table if not exists DMUSER.CLAS_DT_1_1_TEST_METRICS as
  with m as (select * from DMUSER.CLAS_DT_1_1_CONFUSION_MATRIX),
       a as (select actual_target_value, sum(case when actual_target_value = predicted_target_value then "VALUE" else 0 end)
                    / sum("VALUE") accuracy, sum("VALUE") n from m group by actual_target_value),
       k as (select count(*) k, avg(accuracy) avg_accuracy from a)
  select cast(null as varchar2(128)) partition_name, cast('ACCURACY' as varchar2(30)) metric_name,
         cast((select sum(case when actual_target_value = predicted_target_value then "VALUE" else 0 end) from m)
              * 100.0 / (select sum("VALUE") from m) as double precision) metric_num_value,
         cast(null as varchar2(4000)) metric_varchar_value from dual
  union all select null, 'AVG_ACCURACY', avg_accuracy * 100, null from k
  union all select null, 'PREDICTIVE_CONFIDENCE', greatest(0, 1 - (1 - avg_accuracy) / ((k - 1.0) / k)) * 100, null from k
  union all select null, 'LEAST_TARGET_VALUE', null,
            (select to_char(min(actual_target_value)) from a where n = (select min(n) from a)) from dual
  union all select null, 'TEST_ROWS', (select sum("VALUE") from m), null from dual;
create table if not exists DMUSER.CLAS_DT_1_1_ROC_0 as
  with p as (select actual_target_value a, probability from dt_scores('DMUSER', 'CLAS_DT_1_1', 'CUST_ID')
             where target_value = '0'),
       c as (select t.th probability,
                    (select count(*) from p where p.probability >= t.th and a = '0') true_positives,
                    (select count(*) from p where p.probability < t.th and a = '0') false_negatives,
                    (select count(*) from p where p.probability >= t.th and a <> '0') false_positives,
                    (select count(*) from p where p.probability < t.th and a <> '0') true_negatives
             from (select distinct probability th from p) t)
  select cast(null as varchar2(128)) partition_name, probability, true_positives, false_negatives, false_positives,
         true_negatives, cast(true_positives as double precision) / (true_positives + false_negatives) true_positive_fraction,
         cast(false_positives as double precision) / (false_positives + true_negatives) false_positive_fraction
  from c;
create table if not exists DMUSER.CLAS_DT_1_1_LIFT_0 as
  with p as (select probability, case when actual_target_value = '0' then 1 else 0 end hit,
                    ntile(10) over (order by probability desc, caseid) q
             from dt_scores('DMUSER', 'CLAS_DT_1_1', 'CUST_ID') where target_value = '0'),
       q as (select q quantile_number, min(probability) probability_threshold, count(*) quantile_total_count,
                    sum(hit) quantile_target_count from p group by q),
       t as (select count(*) n, sum(hit) hits from p),
       c as (select q.*, sum(quantile_total_count) over (order by quantile_number) records_cumulative,
                    sum(quantile_target_count) over (order by quantile_number) targets_cumulative from q)
  select cast(null as varchar2(128)) partition_name, quantile_number, probability_threshold,
         cast(targets_cumulative as double precision) / t.hits gain_cumulative, quantile_total_count,
         quantile_target_count, records_cumulative * 100.0 / t.n percent_records_cumulative,
         (cast(targets_cumulative as double precision) / records_cumulative) / (cast(t.hits as double precision) / t.n)
           lift_cumulative,
         cast(targets_cumulative as double precision) / records_cumulative target_density_cumulative, targets_cumulative,
         records_cumulative - targets_cumulative non_targets_cumulative,
         (cast(quantile_target_count as double precision) / quantile_total_count) / (cast(t.hits as double precision) / t.n)
           lift_quantile,
         cast(quantile_target_count as double precision) / quantile_total_count target_density
  from c, t;
create table if not exists DMUSER.CLAS_DT_1_1_ROC_1 as
  with p as (select actual_target_value a, probability from dt_scores('DMUSER', 'CLAS_DT_1_1', 'CUST_ID')
             where target_value = '1'),
       c as (select t.th probability,
                    (select count(*) from p where p.probability >= t.th and a = '1') true_positives,
                    (select count(*) from p where p.probability < t.th and a = '1') false_negatives,
                    (select count(*) from p where p.probability >= t.th and a <> '1') false_positives,
                    (select count(*) from p where p.probability < t.th and a <> '1') true_negatives
             from (select distinct probability th from p) t)
  select cast(null as varchar2(128)) partition_name, probability, true_positives, false_negatives, false_positives,
         true_negatives, cast(true_positives as double precision) / (true_positives + false_negatives) true_positive_fraction,
         cast(false_positives as double precision) / (false_positives + true_negatives) false_positive_fraction
  from c;
create table if not exists DMUSER.CLAS_DT_1_1_LIFT_1 as
  with p as (select probability, case when actual_target_value = '1' then 1 else 0 end hit,
                    ntile(10) over (order by probability desc, caseid) q
             from dt_scores('DMUSER', 'CLAS_DT_1_1', 'CUST_ID') where target_value = '1'),
       q as (select q quantile_number, min(probability) probability_threshold, count(*) quantile_total_count,
                    sum(hit) quantile_target_count from p group by q),
       t as (select count(*) n, sum(hit) hits from p),
       c as (select q.*, sum(quantile_total_count) over (order by quantile_number) records_cumulative,
                    sum(quantile_target_count) over (order by quantile_number) targets_cumulative from q)
  select cast(null as varchar2(128)) partition_name, quantile_number, probability_threshold,
         cast(targets_cumulative as double precision) / t.hits gain_cumulative, quantile_total_count,
         quantile_target_count, records_cumulative * 100.0 / t.n percent_records_cumulative,
         (cast(targets_cumulative as double precision) / records_cumulative) / (cast(t.hits as double precision) / t.n)
           lift_cumulative,
         cast(targets_cumulative as double precision) / records_cumulative target_density_cumulative, targets_cumulative,
         records_cumulative - targets_cumulative non_targets_cumulative,
         (cast(quantile_target_count as double precision) / quantile_total_count) / (cast(t.hits as double precision) / t.n)
           lift_quantile,
         cast(quantile_target_count as double precision) / quantile_total_count target_density
  from c, t;
-- The areas under the ROC curves (trapezoids between the points, from (0, 0) to (1, 1)).
create table if not exists DMUSER.CLAS_DT_1_1_ROC_AREAS as
  select '0' target_value, sum((x - px) * (y + py) / 2) area from (
    select x, y, lag(x, 1, 0) over (order by x, y) px, lag(y, 1, 0) over (order by x, y) py from (
      select false_positive_fraction x, true_positive_fraction y from DMUSER.CLAS_DT_1_1_ROC_0
      union select 1, 1 from dual))
  union all
  select '1' target_value, sum((x - px) * (y + py) / 2) area from (
    select x, y, lag(x, 1, 0) over (order by x, y) px, lag(y, 1, 0) over (order by x, y) py from (
      select false_positive_fraction x, true_positive_fraction y from DMUSER.CLAS_DT_1_1_ROC_1
      union select 1, 1 from dual));

-- The workflow, its document as the editor saves it (the areas under the ROC curves from the tables above),
-- written once: what the user changes stays.
create table if not exists built_models_written (written boolean);
insert into ODMRSYS.ODMR$WORKFLOWS (workflow_id, workflow_name, project_id, creation_time, last_updated_time,
    workflow_data)
  select next value for ODMRSYS.ODMR$WORKFLOW_ID_SEQ, 'Built models', p.project_id,
         timestamp '2024-01-03 10:00:00', timestamp '2024-01-03 10:00:00', replace(replace('<?xml version="1.0" encoding="UTF-8" standalone="yes"?>
<WorkflowProcess DBVersion="12.2.0.1.0" xmlns="http://xmlns.oracle.com/bi/dmp/Workflow">
    <Nodes>
        <AnomalyDetectionBuild MaxNumPartitions="1000" ODMS_SAMPLING="false" Id="10027" Name="Anomaly Build" Status="Complete">
            <Icon XCOORD="102" YCOORD="454"/>
            <Messages/>
            <Parallelism Enable="false">
                <SystemDetermined/>
            </Parallelism>
            <BuildDataSource SourceId="10002"/>
            <CaseAttributes>
                <Attribute Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
            </CaseAttributes>
            <MiningAttributes AutoSpec="Yes">
                <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
            </MiningAttributes>
            <Stoplists>
                <Stoplist DBName="" Id="1" Language="ENGLISH" Name="Default" Type="Basic">
                    <StopTokens>
                        <Token Item="a" Language="ENGLISH" Type="Word"/>
                        <Token Item="about" Language="ENGLISH" Type="Word"/>
                        <Token Item="after" Language="ENGLISH" Type="Word"/>
                        <Token Item="all" Language="ENGLISH" Type="Word"/>
                        <Token Item="also" Language="ENGLISH" Type="Word"/>
                        <Token Item="an" Language="ENGLISH" Type="Word"/>
                        <Token Item="and" Language="ENGLISH" Type="Word"/>
                        <Token Item="any" Language="ENGLISH" Type="Word"/>
                        <Token Item="are" Language="ENGLISH" Type="Word"/>
                        <Token Item="as" Language="ENGLISH" Type="Word"/>
                        <Token Item="at" Language="ENGLISH" Type="Word"/>
                        <Token Item="be" Language="ENGLISH" Type="Word"/>
                        <Token Item="because" Language="ENGLISH" Type="Word"/>
                        <Token Item="been" Language="ENGLISH" Type="Word"/>
                        <Token Item="but" Language="ENGLISH" Type="Word"/>
                        <Token Item="by" Language="ENGLISH" Type="Word"/>
                        <Token Item="can" Language="ENGLISH" Type="Word"/>
                        <Token Item="could" Language="ENGLISH" Type="Word"/>
                        <Token Item="did" Language="ENGLISH" Type="Word"/>
                        <Token Item="do" Language="ENGLISH" Type="Word"/>
                        <Token Item="for" Language="ENGLISH" Type="Word"/>
                        <Token Item="from" Language="ENGLISH" Type="Word"/>
                        <Token Item="had" Language="ENGLISH" Type="Word"/>
                        <Token Item="has" Language="ENGLISH" Type="Word"/>
                        <Token Item="have" Language="ENGLISH" Type="Word"/>
                        <Token Item="he" Language="ENGLISH" Type="Word"/>
                        <Token Item="her" Language="ENGLISH" Type="Word"/>
                        <Token Item="his" Language="ENGLISH" Type="Word"/>
                        <Token Item="how" Language="ENGLISH" Type="Word"/>
                        <Token Item="if" Language="ENGLISH" Type="Word"/>
                        <Token Item="in" Language="ENGLISH" Type="Word"/>
                        <Token Item="into" Language="ENGLISH" Type="Word"/>
                        <Token Item="is" Language="ENGLISH" Type="Word"/>
                        <Token Item="it" Language="ENGLISH" Type="Word"/>
                        <Token Item="its" Language="ENGLISH" Type="Word"/>
                        <Token Item="more" Language="ENGLISH" Type="Word"/>
                        <Token Item="no" Language="ENGLISH" Type="Word"/>
                        <Token Item="not" Language="ENGLISH" Type="Word"/>
                        <Token Item="of" Language="ENGLISH" Type="Word"/>
                        <Token Item="on" Language="ENGLISH" Type="Word"/>
                        <Token Item="or" Language="ENGLISH" Type="Word"/>
                        <Token Item="our" Language="ENGLISH" Type="Word"/>
                        <Token Item="she" Language="ENGLISH" Type="Word"/>
                        <Token Item="so" Language="ENGLISH" Type="Word"/>
                        <Token Item="some" Language="ENGLISH" Type="Word"/>
                        <Token Item="than" Language="ENGLISH" Type="Word"/>
                        <Token Item="that" Language="ENGLISH" Type="Word"/>
                        <Token Item="the" Language="ENGLISH" Type="Word"/>
                        <Token Item="their" Language="ENGLISH" Type="Word"/>
                        <Token Item="them" Language="ENGLISH" Type="Word"/>
                        <Token Item="then" Language="ENGLISH" Type="Word"/>
                        <Token Item="there" Language="ENGLISH" Type="Word"/>
                        <Token Item="these" Language="ENGLISH" Type="Word"/>
                        <Token Item="they" Language="ENGLISH" Type="Word"/>
                        <Token Item="this" Language="ENGLISH" Type="Word"/>
                        <Token Item="to" Language="ENGLISH" Type="Word"/>
                        <Token Item="was" Language="ENGLISH" Type="Word"/>
                        <Token Item="we" Language="ENGLISH" Type="Word"/>
                        <Token Item="were" Language="ENGLISH" Type="Word"/>
                        <Token Item="what" Language="ENGLISH" Type="Word"/>
                        <Token Item="when" Language="ENGLISH" Type="Word"/>
                        <Token Item="which" Language="ENGLISH" Type="Word"/>
                        <Token Item="who" Language="ENGLISH" Type="Word"/>
                        <Token Item="will" Language="ENGLISH" Type="Word"/>
                        <Token Item="with" Language="ENGLISH" Type="Word"/>
                        <Token Item="would" Language="ENGLISH" Type="Word"/>
                        <Token Item="you" Language="ENGLISH" Type="Word"/>
                        <Token Item="your" Language="ENGLISH" Type="Word"/>
                    </StopTokens>
                </Stoplist>
            </Stoplists>
            <TextSettings TransformType="Token" CategoricalCutOffValue="200">
                <Token>
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1" MinNumberAllDocs="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Name="" Type="Basic">
                            <Settings/>
                        </Lexer>
                    </Token>
                </Token>
                <Theme Type="Single">
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Type="Basic">
                            <Settings>
                                <Attribute Name="index_themes" Type="String" ValueString="YES"/>
                                <Attribute Name="theme_language" Type="String" ValueString="ENGLISH"/>
                            </Settings>
                        </Lexer>
                    </Token>
                </Theme>
                <Synonym>
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Name="" Type="Basic">
                            <Settings/>
                        </Lexer>
                    </Token>
                </Synonym>
            </TextSettings>
            <TextAttributes/>
            <Models>
                <AnomalyDetectionModel Id="10026" Name="ANOM_SVM_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Auto" MiningUsage="Auto">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <AnomalyDetectionAlgo>
                        <SVMS_ACTIVE_LEARNING>SVMS_AL_ENABLE</SVMS_ACTIVE_LEARNING>
                        <SVMS_CONV_TOLERANCE>0.001</SVMS_CONV_TOLERANCE>
                        <SVMS_OUTLIER_RATE>0.1</SVMS_OUTLIER_RATE>
                    </AnomalyDetectionAlgo>
                </AnomalyDetectionModel>
            </Models>
        </AnomalyDetectionBuild>
        <AssociationBuild MaxDistinctItemValue="10" MaxNumPartitions="1000" ODMS_SAMPLING="false" Id="10071" Name="Assoc Build" Status="Complete">
            <Icon XCOORD="222" YCOORD="454"/>
            <Messages/>
            <Parallelism Enable="false">
                <SystemDetermined/>
            </Parallelism>
            <BuildDataSource SourceId="10002"/>
            <CaseAttributes>
                <Attribute Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
            </CaseAttributes>
            <MiningAttributes AutoSpec="Yes">
                <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
            </MiningAttributes>
            <ASSO_GENERATE_PREPROCESSED_TABLE>false</ASSO_GENERATE_PREPROCESSED_TABLE>
            <ASSO_PREPROCESSED_TABLE_NAME>NONE</ASSO_PREPROCESSED_TABLE_NAME>
            <Models>
                <AprioriModel Id="10070" Name="ASSOC_AP_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Manual" MiningUsage="Manual">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <AprioriAlgo>
                        <ASSO_MAX_RULE_LENGTH>3</ASSO_MAX_RULE_LENGTH>
                        <ASSO_MIN_CONFIDENCE>0.1</ASSO_MIN_CONFIDENCE>
                        <ASSO_MIN_SUPPORT>0.2</ASSO_MIN_SUPPORT>
                    </AprioriAlgo>
                </AprioriModel>
            </Models>
        </AssociationBuild>
        <ClassificationBuild MaxNumPartitions="1000" ODMS_SAMPLING="false" Id="10008" Name="Class Build" Status="Complete">
            <Icon XCOORD="102" YCOORD="294"/>
            <Messages/>
            <Parallelism Enable="false">
                <SystemDetermined/>
            </Parallelism>
            <BuildDataSource SourceId="10002"/>
            <CaseAttributes>
                <Attribute Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
            </CaseAttributes>
            <MiningAttributes AutoSpec="Yes">
                <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
            </MiningAttributes>
            <Stoplists>
                <Stoplist DBName="" Id="1" Language="ENGLISH" Name="Default" Type="Basic">
                    <StopTokens>
                        <Token Item="a" Language="ENGLISH" Type="Word"/>
                        <Token Item="about" Language="ENGLISH" Type="Word"/>
                        <Token Item="after" Language="ENGLISH" Type="Word"/>
                        <Token Item="all" Language="ENGLISH" Type="Word"/>
                        <Token Item="also" Language="ENGLISH" Type="Word"/>
                        <Token Item="an" Language="ENGLISH" Type="Word"/>
                        <Token Item="and" Language="ENGLISH" Type="Word"/>
                        <Token Item="any" Language="ENGLISH" Type="Word"/>
                        <Token Item="are" Language="ENGLISH" Type="Word"/>
                        <Token Item="as" Language="ENGLISH" Type="Word"/>
                        <Token Item="at" Language="ENGLISH" Type="Word"/>
                        <Token Item="be" Language="ENGLISH" Type="Word"/>
                        <Token Item="because" Language="ENGLISH" Type="Word"/>
                        <Token Item="been" Language="ENGLISH" Type="Word"/>
                        <Token Item="but" Language="ENGLISH" Type="Word"/>
                        <Token Item="by" Language="ENGLISH" Type="Word"/>
                        <Token Item="can" Language="ENGLISH" Type="Word"/>
                        <Token Item="could" Language="ENGLISH" Type="Word"/>
                        <Token Item="did" Language="ENGLISH" Type="Word"/>
                        <Token Item="do" Language="ENGLISH" Type="Word"/>
                        <Token Item="for" Language="ENGLISH" Type="Word"/>
                        <Token Item="from" Language="ENGLISH" Type="Word"/>
                        <Token Item="had" Language="ENGLISH" Type="Word"/>
                        <Token Item="has" Language="ENGLISH" Type="Word"/>
                        <Token Item="have" Language="ENGLISH" Type="Word"/>
                        <Token Item="he" Language="ENGLISH" Type="Word"/>
                        <Token Item="her" Language="ENGLISH" Type="Word"/>
                        <Token Item="his" Language="ENGLISH" Type="Word"/>
                        <Token Item="how" Language="ENGLISH" Type="Word"/>
                        <Token Item="if" Language="ENGLISH" Type="Word"/>
                        <Token Item="in" Language="ENGLISH" Type="Word"/>
                        <Token Item="into" Language="ENGLISH" Type="Word"/>
                        <Token Item="is" Language="ENGLISH" Type="Word"/>
                        <Token Item="it" Language="ENGLISH" Type="Word"/>
                        <Token Item="its" Language="ENGLISH" Type="Word"/>
                        <Token Item="more" Language="ENGLISH" Type="Word"/>
                        <Token Item="no" Language="ENGLISH" Type="Word"/>
                        <Token Item="not" Language="ENGLISH" Type="Word"/>
                        <Token Item="of" Language="ENGLISH" Type="Word"/>
                        <Token Item="on" Language="ENGLISH" Type="Word"/>
                        <Token Item="or" Language="ENGLISH" Type="Word"/>
                        <Token Item="our" Language="ENGLISH" Type="Word"/>
                        <Token Item="she" Language="ENGLISH" Type="Word"/>
                        <Token Item="so" Language="ENGLISH" Type="Word"/>
                        <Token Item="some" Language="ENGLISH" Type="Word"/>
                        <Token Item="than" Language="ENGLISH" Type="Word"/>
                        <Token Item="that" Language="ENGLISH" Type="Word"/>
                        <Token Item="the" Language="ENGLISH" Type="Word"/>
                        <Token Item="their" Language="ENGLISH" Type="Word"/>
                        <Token Item="them" Language="ENGLISH" Type="Word"/>
                        <Token Item="then" Language="ENGLISH" Type="Word"/>
                        <Token Item="there" Language="ENGLISH" Type="Word"/>
                        <Token Item="these" Language="ENGLISH" Type="Word"/>
                        <Token Item="they" Language="ENGLISH" Type="Word"/>
                        <Token Item="this" Language="ENGLISH" Type="Word"/>
                        <Token Item="to" Language="ENGLISH" Type="Word"/>
                        <Token Item="was" Language="ENGLISH" Type="Word"/>
                        <Token Item="we" Language="ENGLISH" Type="Word"/>
                        <Token Item="were" Language="ENGLISH" Type="Word"/>
                        <Token Item="what" Language="ENGLISH" Type="Word"/>
                        <Token Item="when" Language="ENGLISH" Type="Word"/>
                        <Token Item="which" Language="ENGLISH" Type="Word"/>
                        <Token Item="who" Language="ENGLISH" Type="Word"/>
                        <Token Item="will" Language="ENGLISH" Type="Word"/>
                        <Token Item="with" Language="ENGLISH" Type="Word"/>
                        <Token Item="would" Language="ENGLISH" Type="Word"/>
                        <Token Item="you" Language="ENGLISH" Type="Word"/>
                        <Token Item="your" Language="ENGLISH" Type="Word"/>
                    </StopTokens>
                </Stoplist>
            </Stoplists>
            <TextSettings TransformType="Token" CategoricalCutOffValue="200">
                <Token>
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1" MinNumberAllDocs="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Name="" Type="Basic">
                            <Settings/>
                        </Lexer>
                    </Token>
                </Token>
                <Theme Type="Single">
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Type="Basic">
                            <Settings>
                                <Attribute Name="index_themes" Type="String" ValueString="YES"/>
                                <Attribute Name="theme_language" Type="String" ValueString="ENGLISH"/>
                            </Settings>
                        </Lexer>
                    </Token>
                </Theme>
                <Synonym>
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Name="" Type="Basic">
                            <Settings/>
                        </Lexer>
                    </Token>
                </Synonym>
            </TextSettings>
            <TextAttributes/>
            <TargetAttribute xsi:type="MiningAttributeType" AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"/>
            <TestDataSource>
                <BuildData/>
            </TestDataSource>
            <Models>
                <NaiveBayesModel Id="10004" Name="CLAS_NB_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Auto" MiningUsage="Auto">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <Performance>
                        <Balanced/>
                    </Performance>
                    <Tuning>
                        <None/>
                    </Tuning>
                    <NaiveBayesAlgo>
                        <NABS_PAIRWISE_THRESHOLD>0.0</NABS_PAIRWISE_THRESHOLD>
                        <NABS_SINGLETON_THRESHOLD>0.0</NABS_SINGLETON_THRESHOLD>
                    </NaiveBayesAlgo>
                </NaiveBayesModel>
                <DecisionTreeModel Id="10005" Name="CLAS_DT_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Auto" MiningUsage="Auto">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <Performance>
                        <Balanced/>
                    </Performance>
                    <Tuning>
                        <None/>
                    </Tuning>
                    <DecisionTreeAlgo>
                        <TREE_IMPURITY_METRIC>TREE_IMPURITY_GINI</TREE_IMPURITY_METRIC>
                        <TREE_TERM_MAX_DEPTH>7</TREE_TERM_MAX_DEPTH>
                        <TREE_TERM_MINPCT_NODE>0.05</TREE_TERM_MINPCT_NODE>
                        <TREE_TERM_MINPCT_SPLIT>0.1</TREE_TERM_MINPCT_SPLIT>
                        <TREE_TERM_MINREC_NODE>2</TREE_TERM_MINREC_NODE>
                        <TREE_TERM_MINREC_SPLIT>4</TREE_TERM_MINREC_SPLIT>
                    </DecisionTreeAlgo>
                </DecisionTreeModel>
                <CSupportVectorMachineModel Id="10006" Name="CLAS_SVM_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Auto" MiningUsage="Auto">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <Performance>
                        <Balanced/>
                    </Performance>
                    <Tuning>
                        <None/>
                    </Tuning>
                    <CSupportVectorMachineAlgo>
                        <SVMS_ACTIVE_LEARNING>SVMS_AL_ENABLE</SVMS_ACTIVE_LEARNING>
                        <SVMS_CONV_TOLERANCE>0.001</SVMS_CONV_TOLERANCE>
                    </CSupportVectorMachineAlgo>
                </CSupportVectorMachineModel>
                <CGeneralizedLinearModel Id="10007" Name="CLAS_GLM_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Auto" MiningUsage="Auto">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <Performance>
                        <Balanced/>
                    </Performance>
                    <Tuning>
                        <None/>
                    </Tuning>
                    <CGeneralizedLinearAlgo>
                        <GLMS_CONF_LEVEL>0.95</GLMS_CONF_LEVEL>
                        <GLMS_FTR_SELECTION>GLMS_FTR_SELECTION_DISABLE</GLMS_FTR_SELECTION>
                        <GLMS_SPARSE_SOLVER>GLMS_SPARSE_SOLVER_DISABLE</GLMS_SPARSE_SOLVER>
                    </CGeneralizedLinearAlgo>
                </CGeneralizedLinearModel>
            </Models>
            <TestSettings>
                <TopNTargets Value="5"/>
            </TestSettings>
            <Results genAccuracyMetrics="true" genConfusionMatrix="true" genROC="true" genLift="true" genTuning="false">
                <ClassificationResult Name="CLAS_DT_1_1" CreationDate="2024-01-03T10:00:00" ModelId="10005" Status="Complete">
                    <TestMetrics Name="CLAS_DT_1_1_TEST_METRICS"/>
                    <ConfusionMatrix Name="CLAS_DT_1_1_CONFUSION_MATRIX"/>
                    <Lifts>
                        <Lift Name="CLAS_DT_1_1_LIFT_0" TargetValue="0"/>
                        <Lift Name="CLAS_DT_1_1_LIFT_1" TargetValue="1"/>
                    </Lifts>
                    <ROCs>
                        <ROC Name="CLAS_DT_1_1_ROC_0" TargetValue="0"/>
                        <ROC Name="CLAS_DT_1_1_ROC_1" TargetValue="1"/>
                        <AreaUnderCurve Area="@AUC_0@" TargetValue="0"/>
                        <AreaUnderCurve Area="@AUC_1@" TargetValue="1"/>
                    </ROCs>
                </ClassificationResult>
            </Results>
        </ClassificationBuild>
        <ClusteringBuild MaxNumPartitions="1000" ODMS_SAMPLING="false" Id="10017" Name="Clus Build" Status="Complete">
            <Icon XCOORD="342" YCOORD="294"/>
            <Messages/>
            <Parallelism Enable="false">
                <SystemDetermined/>
            </Parallelism>
            <BuildDataSource SourceId="10002"/>
            <CaseAttributes>
                <Attribute Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
            </CaseAttributes>
            <MiningAttributes AutoSpec="Yes">
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
            </MiningAttributes>
            <Stoplists>
                <Stoplist DBName="" Id="1" Language="ENGLISH" Name="Default" Type="Basic">
                    <StopTokens>
                        <Token Item="a" Language="ENGLISH" Type="Word"/>
                        <Token Item="about" Language="ENGLISH" Type="Word"/>
                        <Token Item="after" Language="ENGLISH" Type="Word"/>
                        <Token Item="all" Language="ENGLISH" Type="Word"/>
                        <Token Item="also" Language="ENGLISH" Type="Word"/>
                        <Token Item="an" Language="ENGLISH" Type="Word"/>
                        <Token Item="and" Language="ENGLISH" Type="Word"/>
                        <Token Item="any" Language="ENGLISH" Type="Word"/>
                        <Token Item="are" Language="ENGLISH" Type="Word"/>
                        <Token Item="as" Language="ENGLISH" Type="Word"/>
                        <Token Item="at" Language="ENGLISH" Type="Word"/>
                        <Token Item="be" Language="ENGLISH" Type="Word"/>
                        <Token Item="because" Language="ENGLISH" Type="Word"/>
                        <Token Item="been" Language="ENGLISH" Type="Word"/>
                        <Token Item="but" Language="ENGLISH" Type="Word"/>
                        <Token Item="by" Language="ENGLISH" Type="Word"/>
                        <Token Item="can" Language="ENGLISH" Type="Word"/>
                        <Token Item="could" Language="ENGLISH" Type="Word"/>
                        <Token Item="did" Language="ENGLISH" Type="Word"/>
                        <Token Item="do" Language="ENGLISH" Type="Word"/>
                        <Token Item="for" Language="ENGLISH" Type="Word"/>
                        <Token Item="from" Language="ENGLISH" Type="Word"/>
                        <Token Item="had" Language="ENGLISH" Type="Word"/>
                        <Token Item="has" Language="ENGLISH" Type="Word"/>
                        <Token Item="have" Language="ENGLISH" Type="Word"/>
                        <Token Item="he" Language="ENGLISH" Type="Word"/>
                        <Token Item="her" Language="ENGLISH" Type="Word"/>
                        <Token Item="his" Language="ENGLISH" Type="Word"/>
                        <Token Item="how" Language="ENGLISH" Type="Word"/>
                        <Token Item="if" Language="ENGLISH" Type="Word"/>
                        <Token Item="in" Language="ENGLISH" Type="Word"/>
                        <Token Item="into" Language="ENGLISH" Type="Word"/>
                        <Token Item="is" Language="ENGLISH" Type="Word"/>
                        <Token Item="it" Language="ENGLISH" Type="Word"/>
                        <Token Item="its" Language="ENGLISH" Type="Word"/>
                        <Token Item="more" Language="ENGLISH" Type="Word"/>
                        <Token Item="no" Language="ENGLISH" Type="Word"/>
                        <Token Item="not" Language="ENGLISH" Type="Word"/>
                        <Token Item="of" Language="ENGLISH" Type="Word"/>
                        <Token Item="on" Language="ENGLISH" Type="Word"/>
                        <Token Item="or" Language="ENGLISH" Type="Word"/>
                        <Token Item="our" Language="ENGLISH" Type="Word"/>
                        <Token Item="she" Language="ENGLISH" Type="Word"/>
                        <Token Item="so" Language="ENGLISH" Type="Word"/>
                        <Token Item="some" Language="ENGLISH" Type="Word"/>
                        <Token Item="than" Language="ENGLISH" Type="Word"/>
                        <Token Item="that" Language="ENGLISH" Type="Word"/>
                        <Token Item="the" Language="ENGLISH" Type="Word"/>
                        <Token Item="their" Language="ENGLISH" Type="Word"/>
                        <Token Item="them" Language="ENGLISH" Type="Word"/>
                        <Token Item="then" Language="ENGLISH" Type="Word"/>
                        <Token Item="there" Language="ENGLISH" Type="Word"/>
                        <Token Item="these" Language="ENGLISH" Type="Word"/>
                        <Token Item="they" Language="ENGLISH" Type="Word"/>
                        <Token Item="this" Language="ENGLISH" Type="Word"/>
                        <Token Item="to" Language="ENGLISH" Type="Word"/>
                        <Token Item="was" Language="ENGLISH" Type="Word"/>
                        <Token Item="we" Language="ENGLISH" Type="Word"/>
                        <Token Item="were" Language="ENGLISH" Type="Word"/>
                        <Token Item="what" Language="ENGLISH" Type="Word"/>
                        <Token Item="when" Language="ENGLISH" Type="Word"/>
                        <Token Item="which" Language="ENGLISH" Type="Word"/>
                        <Token Item="who" Language="ENGLISH" Type="Word"/>
                        <Token Item="will" Language="ENGLISH" Type="Word"/>
                        <Token Item="with" Language="ENGLISH" Type="Word"/>
                        <Token Item="would" Language="ENGLISH" Type="Word"/>
                        <Token Item="you" Language="ENGLISH" Type="Word"/>
                        <Token Item="your" Language="ENGLISH" Type="Word"/>
                    </StopTokens>
                </Stoplist>
            </Stoplists>
            <TextSettings TransformType="Token" CategoricalCutOffValue="200">
                <Token>
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1" MinNumberAllDocs="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Name="" Type="Basic">
                            <Settings/>
                        </Lexer>
                    </Token>
                </Token>
                <Theme Type="Single">
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Type="Basic">
                            <Settings>
                                <Attribute Name="index_themes" Type="String" ValueString="YES"/>
                                <Attribute Name="theme_language" Type="String" ValueString="ENGLISH"/>
                            </Settings>
                        </Lexer>
                    </Token>
                </Theme>
                <Synonym>
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Name="" Type="Basic">
                            <Settings/>
                        </Lexer>
                    </Token>
                </Synonym>
            </TextSettings>
            <TextAttributes/>
            <Models>
                <KMeansModel Id="10015" Name="CLUS_KM_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Auto" MiningUsage="Auto">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <KMeansAlgo>
                        <CLUS_NUM_CLUSTERS>2</CLUS_NUM_CLUSTERS>
                        <KMNS_BLOCK_GROWTH>2</KMNS_BLOCK_GROWTH>
                        <KMNS_CONV_TOLERANCE>0.01</KMNS_CONV_TOLERANCE>
                        <KMNS_DETAILS>KMNS_DETAILS_ALL</KMNS_DETAILS>
                        <KMNS_DISTANCE>KMNS_EUCLIDEAN</KMNS_DISTANCE>
                        <KMNS_ITERATIONS>30</KMNS_ITERATIONS>
                        <KMNS_MIN_PCT_ATTR_SUPPORT>0.1</KMNS_MIN_PCT_ATTR_SUPPORT>
                        <KMNS_NUM_BINS>10</KMNS_NUM_BINS>
                        <KMNS_RANDOM_SEED>0</KMNS_RANDOM_SEED>
                        <KMNS_SPLIT_CRITERION>KMNS_VARIANCE</KMNS_SPLIT_CRITERION>
                    </KMeansAlgo>
                </KMeansModel>
                <OClusterModel Id="10014" Name="CLUS_OC_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Auto" MiningUsage="Auto">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <OClusterAlgo>
                        <CLUS_NUM_CLUSTERS>2</CLUS_NUM_CLUSTERS>
                        <OCLT_MAX_BUFFER>50000.0</OCLT_MAX_BUFFER>
                        <OCLT_SENSITIVITY>0.5</OCLT_SENSITIVITY>
                    </OClusterAlgo>
                </OClusterModel>
                <ExpectationMaximizationModel Id="10016" Name="CLUS_EM_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Auto" MiningUsage="Auto">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <ExpectationMaximizationAlgo>
                        <CLUS_NUM_CLUSTERS>2</CLUS_NUM_CLUSTERS>
                        <EMCS_CLUSTER_COMPONENTS>EMCS_CLUSTER_COMP_ENABLE</EMCS_CLUSTER_COMPONENTS>
                        <EMCS_CLUSTER_STATISTICS>EMCS_CLUS_STATS_ENABLE</EMCS_CLUSTER_STATISTICS>
                        <EMCS_CLUSTER_THRESH>2.0</EMCS_CLUSTER_THRESH>
                        <EMCS_LINKAGE_FUNCTION>EMCS_LINKAGE_SINGLE</EMCS_LINKAGE_FUNCTION>
                        <EMCS_LOGLIKE_IMPROVEMENT>0.001</EMCS_LOGLIKE_IMPROVEMENT>
                        <EMCS_MAX_NUM_ATTR_2D>50</EMCS_MAX_NUM_ATTR_2D>
                        <EMCS_MIN_PCT_ATTR_SUPPORT>0.1</EMCS_MIN_PCT_ATTR_SUPPORT>
                        <EMCS_NUM_DISTRIBUTION>EMCS_NUM_DISTR_SYSTEM</EMCS_NUM_DISTRIBUTION>
                        <EMCS_NUM_EQUIWIDTH_BINS>11</EMCS_NUM_EQUIWIDTH_BINS>
                        <EMCS_NUM_ITERATIONS>100</EMCS_NUM_ITERATIONS>
                        <EMCS_NUM_PROJECTIONS>50</EMCS_NUM_PROJECTIONS>
                    </ExpectationMaximizationAlgo>
                </ExpectationMaximizationModel>
            </Models>
        </ClusteringBuild>
        <DataSource Id="10001" Name="CUSTOMERS" Status="Complete">
            <Icon XCOORD="120" YCOORD="120"/>
            <Messages/>
            <Parallelism Enable="false">
                <SystemDetermined/>
            </Parallelism>
            <CacheSettings GenerateCache="true" NumberOfRows="2000" UseFullData="false">
                <Method>
                    <TopN/>
                </Method>
            </CacheSettings>
            <SQLExpression>"N$10001" as (select "CUSTOMERS"."CUST_ID", 
"CUSTOMERS"."GENDER", 
"CUSTOMERS"."AGE", 
"CUSTOMERS"."INCOME", 
"CUSTOMERS"."REGION", 
"CUSTOMERS"."BUYER" 
from "DMUSER"."CUSTOMERS"  )</SQLExpression>
            <Attributes>
                <Attribute Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                <Attribute Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                <Attribute Name="AGE" DataType="NUMBER" Status="Valid"/>
                <Attribute Name="INCOME" DataType="NUMBER" Status="Valid"/>
                <Attribute Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                <Attribute Name="BUYER" DataType="NUMBER" Status="Valid"/>
            </Attributes>
            <SourceTable Schema="DMUSER" Name="CUSTOMERS" Synonym="false"/>
            <JSONColumns/>
            <DataGuideSettings Generate="true" UseFullData="false" UseFullDoc="false">
                <NumberOfRows>2000</NumberOfRows>
                <NumberOfValues>10000</NumberOfValues>
            </DataGuideSettings>
        </DataSource>
        <ExplicitFeatureExtractionBuild MaxNumPartitions="1000" ODMS_SAMPLING="false" Id="10042" Name="Explicit Feature Build" Status="Complete">
            <Icon XCOORD="462" YCOORD="454"/>
            <Messages/>
            <Parallelism Enable="false">
                <SystemDetermined/>
            </Parallelism>
            <BuildDataSource SourceId="10002"/>
            <CaseAttributes>
                <Attribute Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
            </CaseAttributes>
            <MiningAttributes AutoSpec="Yes">
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
            </MiningAttributes>
            <Stoplists>
                <Stoplist DBName="" Id="1" Language="ENGLISH" Name="Default" Type="Basic">
                    <StopTokens>
                        <Token Item="a" Language="ENGLISH" Type="Word"/>
                        <Token Item="about" Language="ENGLISH" Type="Word"/>
                        <Token Item="after" Language="ENGLISH" Type="Word"/>
                        <Token Item="all" Language="ENGLISH" Type="Word"/>
                        <Token Item="also" Language="ENGLISH" Type="Word"/>
                        <Token Item="an" Language="ENGLISH" Type="Word"/>
                        <Token Item="and" Language="ENGLISH" Type="Word"/>
                        <Token Item="any" Language="ENGLISH" Type="Word"/>
                        <Token Item="are" Language="ENGLISH" Type="Word"/>
                        <Token Item="as" Language="ENGLISH" Type="Word"/>
                        <Token Item="at" Language="ENGLISH" Type="Word"/>
                        <Token Item="be" Language="ENGLISH" Type="Word"/>
                        <Token Item="because" Language="ENGLISH" Type="Word"/>
                        <Token Item="been" Language="ENGLISH" Type="Word"/>
                        <Token Item="but" Language="ENGLISH" Type="Word"/>
                        <Token Item="by" Language="ENGLISH" Type="Word"/>
                        <Token Item="can" Language="ENGLISH" Type="Word"/>
                        <Token Item="could" Language="ENGLISH" Type="Word"/>
                        <Token Item="did" Language="ENGLISH" Type="Word"/>
                        <Token Item="do" Language="ENGLISH" Type="Word"/>
                        <Token Item="for" Language="ENGLISH" Type="Word"/>
                        <Token Item="from" Language="ENGLISH" Type="Word"/>
                        <Token Item="had" Language="ENGLISH" Type="Word"/>
                        <Token Item="has" Language="ENGLISH" Type="Word"/>
                        <Token Item="have" Language="ENGLISH" Type="Word"/>
                        <Token Item="he" Language="ENGLISH" Type="Word"/>
                        <Token Item="her" Language="ENGLISH" Type="Word"/>
                        <Token Item="his" Language="ENGLISH" Type="Word"/>
                        <Token Item="how" Language="ENGLISH" Type="Word"/>
                        <Token Item="if" Language="ENGLISH" Type="Word"/>
                        <Token Item="in" Language="ENGLISH" Type="Word"/>
                        <Token Item="into" Language="ENGLISH" Type="Word"/>
                        <Token Item="is" Language="ENGLISH" Type="Word"/>
                        <Token Item="it" Language="ENGLISH" Type="Word"/>
                        <Token Item="its" Language="ENGLISH" Type="Word"/>
                        <Token Item="more" Language="ENGLISH" Type="Word"/>
                        <Token Item="no" Language="ENGLISH" Type="Word"/>
                        <Token Item="not" Language="ENGLISH" Type="Word"/>
                        <Token Item="of" Language="ENGLISH" Type="Word"/>
                        <Token Item="on" Language="ENGLISH" Type="Word"/>
                        <Token Item="or" Language="ENGLISH" Type="Word"/>
                        <Token Item="our" Language="ENGLISH" Type="Word"/>
                        <Token Item="she" Language="ENGLISH" Type="Word"/>
                        <Token Item="so" Language="ENGLISH" Type="Word"/>
                        <Token Item="some" Language="ENGLISH" Type="Word"/>
                        <Token Item="than" Language="ENGLISH" Type="Word"/>
                        <Token Item="that" Language="ENGLISH" Type="Word"/>
                        <Token Item="the" Language="ENGLISH" Type="Word"/>
                        <Token Item="their" Language="ENGLISH" Type="Word"/>
                        <Token Item="them" Language="ENGLISH" Type="Word"/>
                        <Token Item="then" Language="ENGLISH" Type="Word"/>
                        <Token Item="there" Language="ENGLISH" Type="Word"/>
                        <Token Item="these" Language="ENGLISH" Type="Word"/>
                        <Token Item="they" Language="ENGLISH" Type="Word"/>
                        <Token Item="this" Language="ENGLISH" Type="Word"/>
                        <Token Item="to" Language="ENGLISH" Type="Word"/>
                        <Token Item="was" Language="ENGLISH" Type="Word"/>
                        <Token Item="we" Language="ENGLISH" Type="Word"/>
                        <Token Item="were" Language="ENGLISH" Type="Word"/>
                        <Token Item="what" Language="ENGLISH" Type="Word"/>
                        <Token Item="when" Language="ENGLISH" Type="Word"/>
                        <Token Item="which" Language="ENGLISH" Type="Word"/>
                        <Token Item="who" Language="ENGLISH" Type="Word"/>
                        <Token Item="will" Language="ENGLISH" Type="Word"/>
                        <Token Item="with" Language="ENGLISH" Type="Word"/>
                        <Token Item="would" Language="ENGLISH" Type="Word"/>
                        <Token Item="you" Language="ENGLISH" Type="Word"/>
                        <Token Item="your" Language="ENGLISH" Type="Word"/>
                    </StopTokens>
                </Stoplist>
            </Stoplists>
            <TextSettings TransformType="Token" CategoricalCutOffValue="200">
                <Token>
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1" MinNumberAllDocs="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Name="" Type="Basic">
                            <Settings/>
                        </Lexer>
                    </Token>
                </Token>
                <Theme Type="Single">
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Type="Basic">
                            <Settings>
                                <Attribute Name="index_themes" Type="String" ValueString="YES"/>
                                <Attribute Name="theme_language" Type="String" ValueString="ENGLISH"/>
                            </Settings>
                        </Lexer>
                    </Token>
                </Theme>
                <Synonym>
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Name="" Type="Basic">
                            <Settings/>
                        </Lexer>
                    </Token>
                </Synonym>
            </TextSettings>
            <TextAttributes/>
            <Models>
                <ExplicitSemanticAnalysisModel Id="10041" Name="FEAT_ESA_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Auto" MiningUsage="Auto">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <ExplicitSemanticAnalysisAlgo>
                        <ESAS_MIN_ITEMS>1</ESAS_MIN_ITEMS>
                        <ESAS_TOPN_FEATURES>1000</ESAS_TOPN_FEATURES>
                        <ESAS_VALUE_THRESHOLD>1.0E-8</ESAS_VALUE_THRESHOLD>
                    </ExplicitSemanticAnalysisAlgo>
                </ExplicitSemanticAnalysisModel>
            </Models>
        </ExplicitFeatureExtractionBuild>
        <FeatureExtractionBuild MaxNumPartitions="1000" ODMS_SAMPLING="false" Id="10024" Name="Feature Build" Status="Complete">
            <Icon XCOORD="582" YCOORD="294"/>
            <Messages/>
            <Parallelism Enable="false">
                <SystemDetermined/>
            </Parallelism>
            <BuildDataSource SourceId="10002"/>
            <CaseAttributes>
                <Attribute Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
            </CaseAttributes>
            <MiningAttributes AutoSpec="Yes">
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
            </MiningAttributes>
            <Stoplists>
                <Stoplist DBName="" Id="1" Language="ENGLISH" Name="Default" Type="Basic">
                    <StopTokens>
                        <Token Item="a" Language="ENGLISH" Type="Word"/>
                        <Token Item="about" Language="ENGLISH" Type="Word"/>
                        <Token Item="after" Language="ENGLISH" Type="Word"/>
                        <Token Item="all" Language="ENGLISH" Type="Word"/>
                        <Token Item="also" Language="ENGLISH" Type="Word"/>
                        <Token Item="an" Language="ENGLISH" Type="Word"/>
                        <Token Item="and" Language="ENGLISH" Type="Word"/>
                        <Token Item="any" Language="ENGLISH" Type="Word"/>
                        <Token Item="are" Language="ENGLISH" Type="Word"/>
                        <Token Item="as" Language="ENGLISH" Type="Word"/>
                        <Token Item="at" Language="ENGLISH" Type="Word"/>
                        <Token Item="be" Language="ENGLISH" Type="Word"/>
                        <Token Item="because" Language="ENGLISH" Type="Word"/>
                        <Token Item="been" Language="ENGLISH" Type="Word"/>
                        <Token Item="but" Language="ENGLISH" Type="Word"/>
                        <Token Item="by" Language="ENGLISH" Type="Word"/>
                        <Token Item="can" Language="ENGLISH" Type="Word"/>
                        <Token Item="could" Language="ENGLISH" Type="Word"/>
                        <Token Item="did" Language="ENGLISH" Type="Word"/>
                        <Token Item="do" Language="ENGLISH" Type="Word"/>
                        <Token Item="for" Language="ENGLISH" Type="Word"/>
                        <Token Item="from" Language="ENGLISH" Type="Word"/>
                        <Token Item="had" Language="ENGLISH" Type="Word"/>
                        <Token Item="has" Language="ENGLISH" Type="Word"/>
                        <Token Item="have" Language="ENGLISH" Type="Word"/>
                        <Token Item="he" Language="ENGLISH" Type="Word"/>
                        <Token Item="her" Language="ENGLISH" Type="Word"/>
                        <Token Item="his" Language="ENGLISH" Type="Word"/>
                        <Token Item="how" Language="ENGLISH" Type="Word"/>
                        <Token Item="if" Language="ENGLISH" Type="Word"/>
                        <Token Item="in" Language="ENGLISH" Type="Word"/>
                        <Token Item="into" Language="ENGLISH" Type="Word"/>
                        <Token Item="is" Language="ENGLISH" Type="Word"/>
                        <Token Item="it" Language="ENGLISH" Type="Word"/>
                        <Token Item="its" Language="ENGLISH" Type="Word"/>
                        <Token Item="more" Language="ENGLISH" Type="Word"/>
                        <Token Item="no" Language="ENGLISH" Type="Word"/>
                        <Token Item="not" Language="ENGLISH" Type="Word"/>
                        <Token Item="of" Language="ENGLISH" Type="Word"/>
                        <Token Item="on" Language="ENGLISH" Type="Word"/>
                        <Token Item="or" Language="ENGLISH" Type="Word"/>
                        <Token Item="our" Language="ENGLISH" Type="Word"/>
                        <Token Item="she" Language="ENGLISH" Type="Word"/>
                        <Token Item="so" Language="ENGLISH" Type="Word"/>
                        <Token Item="some" Language="ENGLISH" Type="Word"/>
                        <Token Item="than" Language="ENGLISH" Type="Word"/>
                        <Token Item="that" Language="ENGLISH" Type="Word"/>
                        <Token Item="the" Language="ENGLISH" Type="Word"/>
                        <Token Item="their" Language="ENGLISH" Type="Word"/>
                        <Token Item="them" Language="ENGLISH" Type="Word"/>
                        <Token Item="then" Language="ENGLISH" Type="Word"/>
                        <Token Item="there" Language="ENGLISH" Type="Word"/>
                        <Token Item="these" Language="ENGLISH" Type="Word"/>
                        <Token Item="they" Language="ENGLISH" Type="Word"/>
                        <Token Item="this" Language="ENGLISH" Type="Word"/>
                        <Token Item="to" Language="ENGLISH" Type="Word"/>
                        <Token Item="was" Language="ENGLISH" Type="Word"/>
                        <Token Item="we" Language="ENGLISH" Type="Word"/>
                        <Token Item="were" Language="ENGLISH" Type="Word"/>
                        <Token Item="what" Language="ENGLISH" Type="Word"/>
                        <Token Item="when" Language="ENGLISH" Type="Word"/>
                        <Token Item="which" Language="ENGLISH" Type="Word"/>
                        <Token Item="who" Language="ENGLISH" Type="Word"/>
                        <Token Item="will" Language="ENGLISH" Type="Word"/>
                        <Token Item="with" Language="ENGLISH" Type="Word"/>
                        <Token Item="would" Language="ENGLISH" Type="Word"/>
                        <Token Item="you" Language="ENGLISH" Type="Word"/>
                        <Token Item="your" Language="ENGLISH" Type="Word"/>
                    </StopTokens>
                </Stoplist>
            </Stoplists>
            <TextSettings TransformType="Token" CategoricalCutOffValue="200">
                <Token>
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1" MinNumberAllDocs="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Name="" Type="Basic">
                            <Settings/>
                        </Lexer>
                    </Token>
                </Token>
                <Theme Type="Single">
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Type="Basic">
                            <Settings>
                                <Attribute Name="index_themes" Type="String" ValueString="YES"/>
                                <Attribute Name="theme_language" Type="String" ValueString="ENGLISH"/>
                            </Settings>
                        </Lexer>
                    </Token>
                </Theme>
                <Synonym>
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Name="" Type="Basic">
                            <Settings/>
                        </Lexer>
                    </Token>
                </Synonym>
            </TextSettings>
            <TextAttributes/>
            <Models>
                <NonNegativeMatrixFactorModel Id="10022" Name="FEAT_NMF_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Auto" MiningUsage="Auto">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <NonNegativeMatrixFactorAlgo>
                        <NMFS_CONV_TOLERANCE>0.05</NMFS_CONV_TOLERANCE>
                        <NMFS_NONNEGATIVE_SCORING>NMFS_NONNEG_SCORING_ENABLE</NMFS_NONNEGATIVE_SCORING>
                        <NMFS_NUM_ITERATIONS>50</NMFS_NUM_ITERATIONS>
                        <NMFS_RANDOM_SEED>-1</NMFS_RANDOM_SEED>
                    </NonNegativeMatrixFactorAlgo>
                </NonNegativeMatrixFactorModel>
                <PCAModel Id="10023" Name="FEAT_PCA_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Auto" MiningUsage="Auto">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <PCAAlgo>
                        <SVDS_OVER_SAMPLING>30</SVDS_OVER_SAMPLING>
                        <SVDS_POWER_ITERATIONS>2</SVDS_POWER_ITERATIONS>
                        <SVDS_RANDOM_SEED>0</SVDS_RANDOM_SEED>
                        <SVDS_SCORING_MODE>SVDS_SCORING_PCA</SVDS_SCORING_MODE>
                        <SVDS_SOLVER>SVDS_SOLVER_SSVD</SVDS_SOLVER>
                        <SVDS_TOLERANCE>0.001</SVDS_TOLERANCE>
                        <SVDS_U_MATRIX_OUTPUT>SVDS_U_MATRIX_DISABLE</SVDS_U_MATRIX_OUTPUT>
                    </PCAAlgo>
                </PCAModel>
                <SVDModel Id="10029" Name="FEAT_SVD_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Auto" MiningUsage="Auto">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <SVDAlgo>
                        <SVDS_OVER_SAMPLING>30</SVDS_OVER_SAMPLING>
                        <SVDS_POWER_ITERATIONS>2</SVDS_POWER_ITERATIONS>
                        <SVDS_RANDOM_SEED>0</SVDS_RANDOM_SEED>
                        <SVDS_SCORING_MODE>SVDS_SCORING_SVD</SVDS_SCORING_MODE>
                        <SVDS_SOLVER>SVDS_SOLVER_SSVD</SVDS_SOLVER>
                        <SVDS_TOLERANCE>0.001</SVDS_TOLERANCE>
                        <SVDS_U_MATRIX_OUTPUT>SVDS_U_MATRIX_DISABLE</SVDS_U_MATRIX_OUTPUT>
                    </SVDAlgo>
                </SVDModel>
            </Models>
        </FeatureExtractionBuild>
        <RBuild MiningFunction="REGRESSION" MaxNumPartitions="1000" ODMS_SAMPLING="false" Id="10060" Name="R Build" Status="Complete">
            <Icon XCOORD="582" YCOORD="454"/>
            <Messages/>
            <Parallelism Enable="false">
                <SystemDetermined/>
            </Parallelism>
            <BuildDataSource SourceId="10002"/>
            <CaseAttributes>
                <Attribute Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
            </CaseAttributes>
            <MiningAttributes AutoSpec="Yes">
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
            </MiningAttributes>
            <TargetAttribute xsi:type="MiningAttributeType" AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"/>
            <Models>
                <RModel Id="10061" Name="R_REGR_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Auto" MiningUsage="Auto">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <BuildFunctions PrimaryFunction="LM_BUILD"/>
                    <DetailFunction PrimaryFunction="LM_DETAILS">
                        <Output>
                            <Column Name="NAME" Type="VARCHAR2" Length="30"/>
                            <Column Name="ESTIMATE" Type="NUMBER"/>
                            <Column Name="STD_ERROR" Type="NUMBER"/>
                            <Column Name="T_VALUE" Type="NUMBER"/>
                            <Column Name="P_VALUE" Type="NUMBER"/>
                        </Output>
                    </DetailFunction>
                    <ScoreFunctions PrimaryFunction="LM_SCORE"/>
                </RModel>
            </Models>
        </RBuild>
        <RegressionBuild MaxNumPartitions="1000" ODMS_SAMPLING="false" Id="10012" Name="Regress Build" Status="Complete">
            <Icon XCOORD="222" YCOORD="294"/>
            <Messages/>
            <Parallelism Enable="false">
                <SystemDetermined/>
            </Parallelism>
            <BuildDataSource SourceId="10002"/>
            <CaseAttributes>
                <Attribute Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
            </CaseAttributes>
            <MiningAttributes AutoSpec="Yes">
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
            </MiningAttributes>
            <Stoplists>
                <Stoplist DBName="" Id="1" Language="ENGLISH" Name="Default" Type="Basic">
                    <StopTokens>
                        <Token Item="a" Language="ENGLISH" Type="Word"/>
                        <Token Item="about" Language="ENGLISH" Type="Word"/>
                        <Token Item="after" Language="ENGLISH" Type="Word"/>
                        <Token Item="all" Language="ENGLISH" Type="Word"/>
                        <Token Item="also" Language="ENGLISH" Type="Word"/>
                        <Token Item="an" Language="ENGLISH" Type="Word"/>
                        <Token Item="and" Language="ENGLISH" Type="Word"/>
                        <Token Item="any" Language="ENGLISH" Type="Word"/>
                        <Token Item="are" Language="ENGLISH" Type="Word"/>
                        <Token Item="as" Language="ENGLISH" Type="Word"/>
                        <Token Item="at" Language="ENGLISH" Type="Word"/>
                        <Token Item="be" Language="ENGLISH" Type="Word"/>
                        <Token Item="because" Language="ENGLISH" Type="Word"/>
                        <Token Item="been" Language="ENGLISH" Type="Word"/>
                        <Token Item="but" Language="ENGLISH" Type="Word"/>
                        <Token Item="by" Language="ENGLISH" Type="Word"/>
                        <Token Item="can" Language="ENGLISH" Type="Word"/>
                        <Token Item="could" Language="ENGLISH" Type="Word"/>
                        <Token Item="did" Language="ENGLISH" Type="Word"/>
                        <Token Item="do" Language="ENGLISH" Type="Word"/>
                        <Token Item="for" Language="ENGLISH" Type="Word"/>
                        <Token Item="from" Language="ENGLISH" Type="Word"/>
                        <Token Item="had" Language="ENGLISH" Type="Word"/>
                        <Token Item="has" Language="ENGLISH" Type="Word"/>
                        <Token Item="have" Language="ENGLISH" Type="Word"/>
                        <Token Item="he" Language="ENGLISH" Type="Word"/>
                        <Token Item="her" Language="ENGLISH" Type="Word"/>
                        <Token Item="his" Language="ENGLISH" Type="Word"/>
                        <Token Item="how" Language="ENGLISH" Type="Word"/>
                        <Token Item="if" Language="ENGLISH" Type="Word"/>
                        <Token Item="in" Language="ENGLISH" Type="Word"/>
                        <Token Item="into" Language="ENGLISH" Type="Word"/>
                        <Token Item="is" Language="ENGLISH" Type="Word"/>
                        <Token Item="it" Language="ENGLISH" Type="Word"/>
                        <Token Item="its" Language="ENGLISH" Type="Word"/>
                        <Token Item="more" Language="ENGLISH" Type="Word"/>
                        <Token Item="no" Language="ENGLISH" Type="Word"/>
                        <Token Item="not" Language="ENGLISH" Type="Word"/>
                        <Token Item="of" Language="ENGLISH" Type="Word"/>
                        <Token Item="on" Language="ENGLISH" Type="Word"/>
                        <Token Item="or" Language="ENGLISH" Type="Word"/>
                        <Token Item="our" Language="ENGLISH" Type="Word"/>
                        <Token Item="she" Language="ENGLISH" Type="Word"/>
                        <Token Item="so" Language="ENGLISH" Type="Word"/>
                        <Token Item="some" Language="ENGLISH" Type="Word"/>
                        <Token Item="than" Language="ENGLISH" Type="Word"/>
                        <Token Item="that" Language="ENGLISH" Type="Word"/>
                        <Token Item="the" Language="ENGLISH" Type="Word"/>
                        <Token Item="their" Language="ENGLISH" Type="Word"/>
                        <Token Item="them" Language="ENGLISH" Type="Word"/>
                        <Token Item="then" Language="ENGLISH" Type="Word"/>
                        <Token Item="there" Language="ENGLISH" Type="Word"/>
                        <Token Item="these" Language="ENGLISH" Type="Word"/>
                        <Token Item="they" Language="ENGLISH" Type="Word"/>
                        <Token Item="this" Language="ENGLISH" Type="Word"/>
                        <Token Item="to" Language="ENGLISH" Type="Word"/>
                        <Token Item="was" Language="ENGLISH" Type="Word"/>
                        <Token Item="we" Language="ENGLISH" Type="Word"/>
                        <Token Item="were" Language="ENGLISH" Type="Word"/>
                        <Token Item="what" Language="ENGLISH" Type="Word"/>
                        <Token Item="when" Language="ENGLISH" Type="Word"/>
                        <Token Item="which" Language="ENGLISH" Type="Word"/>
                        <Token Item="who" Language="ENGLISH" Type="Word"/>
                        <Token Item="will" Language="ENGLISH" Type="Word"/>
                        <Token Item="with" Language="ENGLISH" Type="Word"/>
                        <Token Item="would" Language="ENGLISH" Type="Word"/>
                        <Token Item="you" Language="ENGLISH" Type="Word"/>
                        <Token Item="your" Language="ENGLISH" Type="Word"/>
                    </StopTokens>
                </Stoplist>
            </Stoplists>
            <TextSettings TransformType="Token" CategoricalCutOffValue="200">
                <Token>
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1" MinNumberAllDocs="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Name="" Type="Basic">
                            <Settings/>
                        </Lexer>
                    </Token>
                </Token>
                <Theme Type="Single">
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Type="Basic">
                            <Settings>
                                <Attribute Name="index_themes" Type="String" ValueString="YES"/>
                                <Attribute Name="theme_language" Type="String" ValueString="ENGLISH"/>
                            </Settings>
                        </Lexer>
                    </Token>
                </Theme>
                <Synonym>
                    <Token Frequency="IDF" MaxNumberAllDocs="3000" MaxNumberPerDoc="50" Policy="" StoplistId="1">
                        <Languages>
                            <Language Name="ENGLISH" Type="SingleByte"/>
                        </Languages>
                        <Lexer Name="" Type="Basic">
                            <Settings/>
                        </Lexer>
                    </Token>
                </Synonym>
            </TextSettings>
            <TextAttributes/>
            <TargetAttribute xsi:type="MiningAttributeType" AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"/>
            <TestDataSource>
                <BuildData/>
            </TestDataSource>
            <Models>
                <RSupportVectorMachineModel Id="10010" Name="REGR_SVM_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Auto" MiningUsage="Auto">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <RSupportVectorMachineAlgo>
                        <SVMS_ACTIVE_LEARNING>SVMS_AL_ENABLE</SVMS_ACTIVE_LEARNING>
                        <SVMS_CONV_TOLERANCE>0.001</SVMS_CONV_TOLERANCE>
                    </RSupportVectorMachineAlgo>
                </RSupportVectorMachineModel>
                <RGeneralizedLinearModel Id="10011" Name="REGR_GLM_1_1" Status="Complete" CreationDate="2024-01-03T10:00:00" Annotation="" UseForOutput="true">
                    <InputMiningData DataUsage="Auto" MiningUsage="Auto">
                        <MiningAttributes>
                            <MiningAttribute AutoPrep="Yes" Input="No" MiningType="Numerical" Name="CUST_ID" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="GENDER" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="AGE" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="INCOME" DataType="NUMBER" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Categorical" Name="REGION" DataType="VARCHAR2" Status="Valid"/>
                            <MiningAttribute AutoPrep="Yes" Input="Yes" MiningType="Numerical" Name="BUYER" DataType="NUMBER" Status="Valid"/>
                        </MiningAttributes>
                    </InputMiningData>
                    <RGeneralizedLinearModelAlgo>
                        <GLMS_CONF_LEVEL>0.95</GLMS_CONF_LEVEL>
                        <GLMS_VIF_FOR_RIDGE>GLMS_VIF_RIDGE_DISABLE</GLMS_VIF_FOR_RIDGE>
                        <GLMS_FTR_SELECTION>GLMS_FTR_SELECTION_DISABLE</GLMS_FTR_SELECTION>
                        <GLMS_SPARSE_SOLVER>GLMS_SPARSE_SOLVER_DISABLE</GLMS_SPARSE_SOLVER>
                    </RGeneralizedLinearModelAlgo>
                </RGeneralizedLinearModel>
            </Models>
            <Results genAccuracyMetrics="true" genResiduals="true">
                <RegressionResult Name="REGR_GLM_1_1" CreationDate="2024-01-03T10:00:00" ModelId="10011" Status="Complete">
                    <TestMetrics Name="REGR_GLM_1_1_TEST_METRICS"/>
                    <ResidualPlot Name="REGR_GLM_1_1_RESIDUALS"/>
                </RegressionResult>
            </Results>
        </RegressionBuild>
        <Sample Id="10002" Name="Sample" Status="Complete">
            <Icon XCOORD="340" YCOORD="120"/>
            <Messages/>
            <Parallelism Enable="false">
                <SystemDetermined/>
            </Parallelism>
            <CacheSettings GenerateCache="true" NumberOfRows="2000" UseFullData="false">
                <Method>
                    <TopN/>
                </Method>
            </CacheSettings>
            <SQLExpression>"N$10002" as (SELECT 
"CUST_ID"
, "GENDER"
, "AGE"
, "INCOME"
, "REGION"
, "BUYER"

FROM {INPUT_SOURCE}
 )</SQLExpression>
            <SamplingSettings NumberOfRows="2000">
                <Method>
                    <Random Seed="12345"/>
                </Method>
            </SamplingSettings>
        </Sample>
    </Nodes>
    <Links>
        <Link From="10001" Id="10003" Label="LINK_FROM &quot;CUSTOMERS&quot; LINK_TO &quot;Sample&quot;" Name="DEFAULT_LINK_NAME" To="10002">
            <ConnectorGraphicsInfo>
                <Coordinates XCoordinate="0.0" YCoordinate="0.0"/>
            </ConnectorGraphicsInfo>
        </Link>
        <Link From="10002" Id="10009" Label="LINK_FROM &quot;Sample&quot; LINK_TO &quot;Class Build&quot;" Name="DEFAULT_LINK_NAME" To="10008">
            <ConnectorGraphicsInfo>
                <Coordinates XCoordinate="0.0" YCoordinate="0.0"/>
            </ConnectorGraphicsInfo>
        </Link>
        <Link From="10002" Id="10013" Label="LINK_FROM &quot;Sample&quot; LINK_TO &quot;Regress Build&quot;" Name="DEFAULT_LINK_NAME" To="10012">
            <ConnectorGraphicsInfo>
                <Coordinates XCoordinate="0.0" YCoordinate="0.0"/>
            </ConnectorGraphicsInfo>
        </Link>
        <Link From="10002" Id="10018" Label="LINK_FROM &quot;Sample&quot; LINK_TO &quot;Clus Build&quot;" Name="DEFAULT_LINK_NAME" To="10017">
            <ConnectorGraphicsInfo>
                <Coordinates XCoordinate="0.0" YCoordinate="0.0"/>
            </ConnectorGraphicsInfo>
        </Link>
        <Link From="10002" Id="10025" Label="LINK_FROM &quot;Sample&quot; LINK_TO &quot;Feature Build&quot;" Name="DEFAULT_LINK_NAME" To="10024">
            <ConnectorGraphicsInfo>
                <Coordinates XCoordinate="0.0" YCoordinate="0.0"/>
            </ConnectorGraphicsInfo>
        </Link>
        <Link From="10002" Id="10028" Label="LINK_FROM &quot;Sample&quot; LINK_TO &quot;Anomaly Build&quot;" Name="DEFAULT_LINK_NAME" To="10027">
            <ConnectorGraphicsInfo>
                <Coordinates XCoordinate="0.0" YCoordinate="0.0"/>
            </ConnectorGraphicsInfo>
        </Link>
        <Link From="10002" Id="10072" Label="LINK_FROM &quot;Sample&quot; LINK_TO &quot;Assoc Build&quot;" Name="DEFAULT_LINK_NAME" To="10071">
            <ConnectorGraphicsInfo>
                <Coordinates XCoordinate="0.0" YCoordinate="0.0"/>
            </ConnectorGraphicsInfo>
        </Link>
        <Link From="10002" Id="10062" Label="LINK_FROM &quot;Sample&quot; LINK_TO &quot;R Build&quot;" Name="DEFAULT_LINK_NAME" To="10060">
            <ConnectorGraphicsInfo>
                <Coordinates XCoordinate="0.0" YCoordinate="0.0"/>
            </ConnectorGraphicsInfo>
        </Link>
        <Link From="10002" Id="10043" Label="LINK_FROM &quot;Sample&quot; LINK_TO &quot;Explicit Feature Build&quot;" Name="DEFAULT_LINK_NAME" To="10042">
            <ConnectorGraphicsInfo>
                <Coordinates XCoordinate="0.0" YCoordinate="0.0"/>
            </ConnectorGraphicsInfo>
        </Link>
    </Links>
</WorkflowProcess>',
    '@AUC_0@', (select cast(area as varchar2(40)) from DMUSER.CLAS_DT_1_1_ROC_AREAS where target_value = '0')),
    '@AUC_1@', (select cast(area as varchar2(40)) from DMUSER.CLAS_DT_1_1_ROC_AREAS where target_value = '1'))
  from ODMRSYS.ODMR$PROJECTS p
  where p.project_name = 'Sample project' and p.user_name = 'DMUSER'
    and not exists (select 1 from built_models_written);
insert into built_models_written select true from dual where not exists (select 1 from built_models_written);
