/*
 * Declares the GLM-specific queries that model classes add to ModelDetails: coefficient lists
 * under a filter and the global model details. It also holds the string keys for GLM coefficient
 * statistics and propensity totals. Both GLM model classes here delegate these calls to
 * GLMModelDetailsImpl.
 */
package oracle.dmt.dataminer.server.model;

import java.util.List;

import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.model.clas.common.FilterSetting;
import oracle.dmt.dataminer.core.model.clas.common.GLMCoefficient;
import oracle.dmt.dataminer.core.model.common.build.GLMModelDetail;

public interface GLMModelDetails extends ModelDetails {
	
	static final String STD_ERROR 					= "STD_ERROR";
	static final String TEST_STATISTIC			    = "TEST_STATISTIC";
	static final String P_VALUE		 				= "P_VALUE";
	static final String STD_COEFFICIENT 	    	= "STD_COEFFICIENT";
	static final String LOWER_COEFF_LIMIT			= "LOWER_COEFF_LIMIT";
	static final String UPPER_COEFF_LIMIT			= "UPPER_COEFF_LIMIT";
	static final String EXP_COEFFICIENT	 			= "EXP_COEFFICIENT";
	static final String EXP_LOWER_COEFF_LIMIT		= "EXP_LOWER_COEFF_LIMIT";
	static final String EXP_UPPER_COEFF_LIMIT		= "EXP_UPPER_COEFF_LIMIT";	
	static final String TOTAL_COEFFICIENTS 			= "TOTAL_COEFFICIENTS";
	static final String MAXIMUM_ABS_COEFFICIENT_VALUE = "MAXIMUM_ABS_COEFFICIENT_VALUE";
	static final String TOTAL_PROPENSITIES			= "TOTAL_PROPENSITIES";	
	
	public List<GLMCoefficient> getAllCoefficients(FilterSetting filterSettings) throws ODMrDAOException;

    public List<GLMCoefficient> getCoefficients(CoefficientFilterSetting filterSettings) throws ODMrDAOException;

    public List<GLMModelDetail> getGlobalDetails() throws ODMrDAOException;
    
    /**
     * These are keys of the map returned by GLMModelDetailsImpl.getCoefficientStatistics;
     * TOTAL_COEFFICIENTS is read there to decide whether to retry with the other binary class
     * value. The strings equal the outer constants of the same name.
     */
    static class ODMR_GLM_COEFFICIENT_STATISTICS {
        public static final String TOTAL_COEFFICIENTS               = "TOTAL_COEFFICIENTS";
        public static final String MAXIMUM_ABS_COEFFICIENT_VALUE    = "MAXIMUM_ABS_COEFFICIENT_VALUE";
    }
}
