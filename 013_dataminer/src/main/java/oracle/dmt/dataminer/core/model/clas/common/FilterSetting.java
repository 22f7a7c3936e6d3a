package oracle.dmt.dataminer.core.model.clas.common;

import java.math.BigDecimal;
import java.util.List;

import oracle.dmt.dataminer.core.model.filter.SortSpec;
import oracle.dmt.dataminer.core.model.filter.WhereSpec;

/**
 * What a model viewer asks of a model's coefficients or probabilities: the target value(s), the
 * range of coefficients, the sort and filter specifications and how many rows to fetch.
 */
public interface FilterSetting {

    Object getTargetValue();

    /**
     * The target value compared with the first one, if any.
     */
    Object getSecondTargetValue();

    /**
     * For a model with two target values, the one not selected.
     */
    Object getNonSelectedBinaryClassValue();

    Object getAnomalyNonSelectedBinaryClassValue();

    boolean isBinaryClassModel();

    BigDecimal getMinCoefficient();

    BigDecimal getMaxCoefficient();

    /**
     * Whether the coefficient range and the sort apply to absolute values.
     */
    boolean getFilterAndSortByAbsolute();

    int getFetchSize();

    List<SortSpec> getSortSpecification();

    List<WhereSpec> getWhereSpecification();

    boolean isUseFilterSpecification();
}
