/*
 * Bundles a cost/benefit option value, an optional type string and a Matrix of BigDecimal cells
 * addressed by row and column keys. Almost every operation is passed straight to the Matrix. The
 * copy constructor deep-copies it. equals(CostMatrixInfo) checks the option value, then the type
 * when both sides have one, then the matrix content. clear() leaves the matrix reference null, and
 * the delegating methods need it non-null.
 */
package oracle.dmt.dataminer.controls;

import java.math.BigDecimal;
import java.util.Vector;

import oracle.dmt.dataminer.core.model.clas.common.RowColumnValue;

import oracle.dmt.dataminer.server.ServerConstants;

public final class CostMatrixInfo {
    /**
     * One shared instance with the "none" option. Its matrix can still be changed through put or
     * setValue, which would affect every holder.
     */
    public static final CostMatrixInfo _NONE = new CostMatrixInfo("BUILD_SETTING_CSTBNF_OP_NONE");
    protected String _optionValue = null;
    protected String _type = null;
    private Matrix _costMatrixMap = new Matrix();

    public CostMatrixInfo(String optionValue) {
        _optionValue = optionValue;

    }

    public String getOptionValue() {
        return _optionValue;
    }

    public String getType() {
        return _type;
    }

    public boolean isCostMatrixTrue() {
        return ServerConstants.BuildSettingCostBenefitOption.isCostMatrixTrue(_optionValue);
    }

    /**
     * Returns null, not an empty array, when there are no rows. The keys are copied into a String
     * array, so row keys are expected to be Strings.
     */
    public Object[] getTargetValues() {

        return _costMatrixMap.getRowKeys();

    }

    public int getRowCount() {
        return _costMatrixMap.getRowCount();
    }

    public int geColumnCount() {
        return _costMatrixMap.geColumnCount();
    }


    /**
     * If the source was cleared and its matrix is null, this copy keeps the empty Matrix from the
     * field initializer instead.
     */
    public CostMatrixInfo(CostMatrixInfo source) {
        _optionValue = source._optionValue;
        _type = source._type;
        if (null == source._costMatrixMap) {
            return;
        }
        //	copy costMatrixMap
        _costMatrixMap = new Matrix(source._costMatrixMap);

    }

    /**
     * Overloads rather than overrides Object.equals, so hash-based collections still compare by
     * identity. Both option values must be non-null. A type of "A" against a null type still
     * counts as a match.
     */
    public boolean equals(CostMatrixInfo compareTo) {
        //	check other info
        if (0 != compareTo.getOptionValue().compareTo(this.getOptionValue())) {
            return false;
        }
        //	only check type when both have type value
        if ((compareTo.getType() != null) && (this.getType() != null)) {
            if (0 != compareTo.getType().compareTo(this.getType())) {
                return false;
            }
        }
        return _costMatrixMap.equals(compareTo._costMatrixMap);

    }

    public void setType(String type) {
        _type = type;
    }

    /**
     * Sets the reference to null as well as emptying it. Later calls such as put or getRowCount
     * then have no matrix to delegate to.
     */
    public void clear() {
        if (null != _costMatrixMap) {
            _costMatrixMap.clear();
        }
        _costMatrixMap = null;
    }

    public void put(Object rowKey, Object columnKey, BigDecimal value) {
        _costMatrixMap.addValue(rowKey, columnKey, value);

    }

    public BigDecimal getValue(int row, int col) {
        return _costMatrixMap.getValue(row, col);
    }

    public RowColumnValue getRowColumnValue(int row, int col) {
        return _costMatrixMap.getRowColumnValue(row, col);
    }

    public void setValue(int row, int col, BigDecimal value) {
        _costMatrixMap.setValue(row, col, value);
    }


    public void updateRow(Object row, BigDecimal value) {
        _costMatrixMap.updateRow(row, value);
    }

    public void updateColumn(Object col, BigDecimal value) {
        _costMatrixMap.updateColumn(col, value);
    }

    public Vector<Vector<BigDecimal>> toVector() {
        return _costMatrixMap.toVector();
    }


    public boolean isEmpty() {
        return _costMatrixMap.isEmpty();
    }

}
