package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.util.Vector;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.dialog.apply.DialogsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.CostMatrixType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

/**
 * Top level component for handling the prediction functions used to manage model based prediction
 */
public class ApplyNode extends AbstractTransformNode implements ModelConsumer, DataConsumer
{
	public static final String TOPN_ALL = NodeMessagesLrb.get("APPLY_PREDICTION_TOPN_ALL");
	/**
	 * Integer.MAX_VALUE is the sentinel for "all predictions": toString shows it as TOPN_ALL and
	 * generateCode emits NULL in its place, so a top N that really equals this number cannot be
	 * told apart from "all".
	 */
	private static final BigInteger TOPN_VALUE = BigInteger.valueOf(Integer.MAX_VALUE);

	/**
	 * Pairs the target's data type with its mining type; the mining type picks categorical or
	 * numeric SQL, and the data type picks the numeric output variant.
	 */
	private static class TargetInfo
	{
		String _dataType;
		String _miningType;

		public TargetInfo(String dataType, String miningType)
		{
			_dataType = dataType;
			_miningType = miningType;
		}

		public String getDataType()
		{
			return _dataType;
		}

		public String getMiningType()
		{
			return _miningType;
		}
	}


	/**
	 * Interface for parameters
	 */
	public interface Parameters
	{
		public void validate() throws ValidationException;

		public String toString();

		public String getColumn();

		public void setColumn(String column);

		public String generateCode(ApplyNode aInput, RefModelType aModel);

		public Attributes getAttributes(ApplyNode aInput, RefModelType aModel);
	}

	/**
	 * A set of prediction function defaults
	 */
	public static abstract class DefaultPredictionSet implements Parameters
	{
		protected BigInteger _topN; //the topN of a set of prediction values
		protected int _maxN;
		protected Double _cutOff; //prediction cutoff for a set of predictions
		protected String _column; //column name the predictions are associated with
		protected boolean _useTopN;
		protected boolean _useCutOff;

		public DefaultPredictionSet(boolean aUseTopN, BigInteger aTopN, int aMaxN, boolean aUseCutOff, Double aCutOff, String aColumn)
		{
			_topN = aTopN;
			_maxN = aMaxN;
			_cutOff = aCutOff;
			_column = aColumn;
			_useTopN = aUseTopN;
			_useCutOff = aUseCutOff;
		}

		@Override
		public void validate() throws ValidationException
		{
			if (!_useTopN && !_useCutOff)
			{
				throw new ValidationException(DialogsLrb.get("APPLY_OPTION_TOPN_CUTOFF_NULL_ERROR"));
			}

			//Probability Cutoff must be between 0 and 1
			if (_useCutOff)
			{
				if (_cutOff == null)
				{
					throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CUTOFF_ERROR"));
				}
				else if (_cutOff <= 0 || _cutOff > 1)
				{
					throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CUTOFF_ERROR"));
				}
			}
		}

		@Override
		public String toString()
		{
			StringBuffer b = new StringBuffer();
			if (_topN != null)
			{
				b.append(NodeMessagesLrb.get("APPLY_PREDICTION_TOP_N") + " " + (_topN.equals(TOPN_VALUE) ? TOPN_ALL : _topN.toString()));
			}
			if (_cutOff != null)
			{
				if (b.length() > 0)
				{
					b.append(", ");
				}
				b.append(NodeMessagesLrb.get("APPLY_PREDICTION_PROB_CUTOFF") + " " + _cutOff.toString());
			}
			return b.toString();
		}

		public BigInteger getTopN()
		{
			return _topN;
		}

		public void setTopN(BigInteger aTopN)
		{
			_topN = aTopN;
		}

		public Double getCutOff()
		{
			return _cutOff;
		}

		public void setCutOff(Double aCutOff)
		{
			_cutOff = aCutOff;
		}

		public int getMaxN()
		{
			return _maxN;
		}

		@Override
		public String getColumn()
		{
			return _column;
		}

		@Override
		public void setColumn(String aColumn)
		{
			_column = aColumn;
		}

		public void setUseTopN(boolean aTopN)
		{
			_useTopN = aTopN;
		}

		public boolean isUseTopN()
		{
			return _useTopN;
		}

		public void setUseCutOff(boolean aUseCutOff)
		{
			_useCutOff = aUseCutOff;
		}

		public boolean isUseCutOff()
		{
			return _useCutOff;
		}

		@Override
		public String generateCode(ApplyNode aInput, RefModelType aModel)
		{
			return null;
		}

		@Override
		public Attributes getAttributes(ApplyNode aInput, RefModelType aModel)
		{
			return null;
		}
	}

	/**
	 * Prediction set default
	 */
	public static class PredictionSet extends DefaultPredictionSet
	{
		protected String _useCostType;
		protected CostMatrixType _costMatrix;
		protected Double _costCutOff;
		protected boolean _useCostCutOff;

		public PredictionSet(
			boolean aUseTopN,
			BigInteger aTopN,
			int aMaxN,
			boolean aUseCutOff,
			Double aCutOff,
			boolean aUseCostCutOff,
			Double aCostCutOff,
			String aColumn,
			String aCostType,
			CostMatrixType aCostMatrix)
		{
			super(aUseTopN, aTopN, aMaxN, aUseCutOff, aCutOff, aColumn);
			_useCostType = aCostType;
			_costMatrix = aCostMatrix;
			_costCutOff = aCostCutOff;
			_useCostCutOff = aUseCostCutOff;
		}

		@Override
		public void validate() throws ValidationException
		{
			if (!_useTopN && !_useCutOff && !_useCostCutOff)
			{
				throw new ValidationException(DialogsLrb.get("APPLY_OPTION_TOPN_CUTOFF_NULL_ERROR"));
			}

			if (_useCostType.compareTo("Model") == 0)
			{
				//Cost cutoff must be > 0
				if (_useCostCutOff)
				{
					if (_costCutOff == null)
					{
						throw new ValidationException(DialogsLrb.get("APPLY_OPTION_COST_CUTOFF_ERROR"));
					}
					else if (_costCutOff <= 0)
					{
						throw new ValidationException(DialogsLrb.get("APPLY_OPTION_COST_CUTOFF_ERROR"));
					}
				}
			}
			else
			{
				//Probability Cutoff must be between 0 and 1
				if (_useCutOff)
				{
					if (_cutOff == null)
					{
						throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CUTOFF_ERROR"));
					}
					else if (_cutOff <= 0 || _cutOff > 1)
					{
						throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CUTOFF_ERROR"));
					}
				}
			}
		}

		@Override
		public String toString()
		{
			// Unlike the base class, a cutoff is shown only when its flag is set and its value is
			// non-null, and only the cutoff that matches the cost type.
			StringBuffer b = new StringBuffer();
			if (_topN != null)
			{
				b.append(NodeMessagesLrb.get("APPLY_PREDICTION_TOP_N") + " " + (_topN.equals(TOPN_VALUE) ? TOPN_ALL : _topN.toString()));
			}

			if (_useCostType.compareTo("Model") == 0)
			{
				if (_useCostCutOff && (_costCutOff != null))
				{
					if (b.length() > 0)
					{
						b.append(", ");
					}
					b.append(NodeMessagesLrb.get("APPLY_PREDICTION_COST_CUTOFF") + " " + _costCutOff.toString());
				}
			}
			else
			{
				if (_useCutOff && (_cutOff != null))
				{
					if (b.length() > 0)
					{
						b.append(", ");
					}
					b.append(NodeMessagesLrb.get("APPLY_PREDICTION_PROB_CUTOFF") + " " + _cutOff.toString());
				}
			}
			return b.toString();
		}

		@Override
		public String generateCode(ApplyNode aInput, RefModelType aModel)
		{
			// Arguments are positional, top N first and then cutoff. For example, top N 5 with
			// cutoff 0.3 gives ", 5, 0.3". Cutoff 0.3 without top N gives ", NULL, 0.3". The
			// sentinel top N with no cutoff gives ", NULL".
			StringBuffer suffix = new StringBuffer("");
			if (_useTopN)
			{
				if (_topN.equals(TOPN_VALUE))
				{
					suffix.append(", NULL");
				}
				else
				{
					suffix.append(", " + _topN.toString());
				}

				if (_useCostType.compareTo("Model") == 0)
				{
					if (_useCostCutOff)
					{
						suffix.append(", " + _costCutOff.toString());
					}
				}
				else
				{
					if (_useCutOff)
					{
						suffix.append(", " + _cutOff.toString());
					}
				}
			}
			else
			{
				if (_useCostType.compareTo("Model") == 0)
				{
					if (_useCostCutOff)
					{
						suffix.append(", NULL, " + _costCutOff.toString());
					}
				}
				else
				{
					if (_useCutOff)
					{
						suffix.append(", NULL, " + _cutOff.toString());
					}
				}
			}
			TargetInfo info = findTargetMiningTypeFromModel(aInput, aModel);
			String targetMiningType = info.getMiningType();
			String targetDataType = info.getDataType();

			String returnType = null;
			// " COST MODEL " goes between the arguments and USING. It is added only for the
			// "Model" cost type.
			String costMode = "";

			// Any mining type other than "Categorical" is treated as numeric. Legacy output types
			// share one numeric type, while the newer types split by target data type: D for
			// BINARY_DOUBLE, F for BINARY_FLOAT, and N for anything else.
			if (targetMiningType.equals("Categorical"))
			{
				if (_useCostType.compareTo("Model") == 0)
				{
					returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_CAT_COST" : "ODMR_PREDICTION_SET_CAT_COSTPD";
					costMode = " COST MODEL ";
				}
				else
				{
					returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_CAT" : "ODMR_PREDICTION_SET_CATPD";
				}
			}
			else
			{
				if (_useCostType.compareTo("Model") == 0)
				{
					if ("BINARY_DOUBLE".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTD";
					}
					else if ("BINARY_FLOAT".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTF";
					}
					else
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTN";
					}
					costMode = " COST MODEL ";
				}
				else
				{
					if ("BINARY_DOUBLE".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_D";
					}
					else if ("BINARY_FLOAT".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_F";
					}
					else
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_N";
					}
				}
			}

			// When orderPartitions is true for this model, a GROUPING hint is placed inside the
			// call. The column alias is always double-quoted.
			if (orderPartitions(aInput, aModel.getName()))
			{
				return "CAST(PREDICTION_SET(/*+ GROUPING */ " + getModel(aInput, aModel) + suffix.toString() + costMode + " USING *) AS " + returnType + ") " + StringUtils.addDoubleQuotes(_column);
			}
			else
			{
				return "CAST(PREDICTION_SET(" + getModel(aInput, aModel) + suffix.toString() + costMode + " USING *) AS " + returnType + ") " + StringUtils.addDoubleQuotes(_column);
			}
		}

		@Override
		public Attributes getAttributes(ApplyNode aInput, RefModelType aModel)
		{
			TargetInfo info = findTargetMiningTypeFromModel(aInput, aModel);
			String targetMiningType = info.getMiningType();
			String targetDataType = info.getDataType();

			String returnType = null;
			if (targetMiningType.equals("Categorical"))
			{
				if (_useCostType.compareTo("Model") == 0)
				{
					returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_CAT_COST" : "ODMR_PREDICTION_SET_CAT_COSTPD";
				}
				else
				{
					returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_CAT" : "ODMR_PREDICTION_SET_CATPD";
				}
			}
			else
			{
				if (_useCostType.compareTo("Model") == 0)
				{
					if ("BINARY_DOUBLE".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTD";
					}
					else if ("BINARY_FLOAT".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTF";
					}
					else
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM_COST" : "ODMR_PREDICTION_SET_NUM_COSTN";
					}
				}
				else
				{
					if ("BINARY_DOUBLE".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_D";
					}
					else if ("BINARY_FLOAT".equals(targetDataType))
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_F";
					}
					else
					{
						returnType = (aInput.isEnableLegacyApplyOutputTypes()) ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_N";
					}
				}
			}

			// Always describes a single VALID column named after _column.
			Attributes attrs = new Attributes();
			AttributeType type = new AttributeType();
			type.setName(_column);
			type.setDataType(returnType);
			type.setStatus(AttributeStatus.VALID);
			attrs.getAttribute().add(type);

			return attrs;
		}

		public void setCostCutOff(Double aCostCutOff)
		{
			_costCutOff = aCostCutOff;
		}

		public Double getCostCutOff()
		{
			return _costCutOff;
		}

		public void setUseCostCutOff(boolean aUseCostCutOff)
		{
			_useCostCutOff = aUseCostCutOff;
		}

		public boolean isUseCostCutOff()
		{
			return _useCostCutOff;
		}

		public void setUseCostType(String aUseCostType)
		{
			_useCostType = aUseCostType;
		}

		public String getUseCostType()
		{
			return _useCostType;
		}

		public void setCostMatrix(CostMatrixType aCostMatrix)
		{
			_costMatrix = aCostMatrix;
		}

		public CostMatrixType getCostMatrix()
		{
			return _costMatrix;
		}

	}
	/**
	 * Abstract Default class for prediction probability
	 */
	public static abstract class DefaultPredictionProbability implements Parameters
	{
		protected Object _selectedTarget;
		protected Vector<Object> _targetValues;
		protected String _column;

		public DefaultPredictionProbability(Object aSelectedTarget, Vector<Object> aTargetValues, String aColumn)
		{
			_column = aColumn;
			_selectedTarget = aSelectedTarget;
			_targetValues = aTargetValues;
		}

		/**
		 * @return target values
		 */
		public Vector<Object> getTargetValues()
		{
			return _targetValues;
		}

		/**
		 * Validate prediction probability
		 */
		@Override
		public void validate() throws ValidationException
		{
		}

		/**
		 * String representation of the parameters
		 */
		@Override
		public String toString()
		{
			StringBuffer b = new StringBuffer();
			if (_selectedTarget != null)
			{
				b.append(NodeMessagesLrb.get("APPLY_PREDICTION_TARGET") + " " + _selectedTarget);
			}
			else
			{
				b.append(NodeMessagesLrb.get("APPLY_PREDICTION_TARGET_MOST_LIKELY"));
			}
			return b.toString();
		}

		public void setSelectedTarget(Object aSelectedTarget)
		{
			_selectedTarget = aSelectedTarget;
		}

		public Object getSelectedTarget()
		{
			return _selectedTarget;
		}

		@Override
		public void setColumn(String aColumn)
		{
			_column = aColumn;
		}

		@Override
		public String getColumn()
		{
			return _column;
		}

		@Override
		public String generateCode(ApplyNode aInput, RefModelType aModel)
		{
			return null;
		}

		@Override
		public Attributes getAttributes(ApplyNode aInput, RefModelType aModel)
		{
			return null;
		}
	}

	/**
	 * Prediction probability default
	 */
	public static class PredictionProbability extends DefaultPredictionProbability
	{
		public PredictionProbability(Object aSelectedTarget, Vector<Object> aTargetValues, String aColumn)
		{
			super(aSelectedTarget, aTargetValues, aColumn);
		}

		/**
		 * Generate SQL code fragment
		 *
		 * @return SQL code fragment representing the parameters
		 */
		@Override
		public String generateCode(ApplyNode aInput, RefModelType aModel)
		{
			// A categorical target is cast to String, so it must be a String. It is written as a
			// single-quoted literal with embedded quotes escaped. Other targets are written
			// unquoted through their string form.
			StringBuffer suffix = new StringBuffer("");
			if (_selectedTarget != null)
			{
				TargetInfo info = findTargetMiningTypeFromModel(aInput, aModel);
				String targetMiningType = info.getMiningType();
				if (targetMiningType.equals("Categorical"))
				{
					suffix.append(", '" + StringUtils.escapeSingleQuotesForSQL((String) _selectedTarget) + "'");
				}
				else
				{
					suffix.append(", " + _selectedTarget);
				}
			}
			else if (doesModelCostExist(aInput, aModel))
			{
				if (orderPartitions(aInput, aModel.getName()))
				{
					suffix.append(", PREDICTION(/*+ GROUPING */ " + getModel(aInput, aModel) + " COST MODEL USING *)");
				}
				else
				{
					suffix.append(", PREDICTION(" + getModel(aInput, aModel) + " COST MODEL USING *)");
				}
			}
			else
			{
				suffix.append("");
			}

			if (orderPartitions(aInput, aModel.getName()))
			{
				return "PREDICTION_PROBABILITY(/*+ GROUPING */ " + getModel(aInput, aModel) + suffix.toString() + " USING *) " + StringUtils.addDoubleQuotes(_column);
			}
			else
			{
				return "PREDICTION_PROBABILITY(" + getModel(aInput, aModel) + suffix.toString() + " USING *) " + StringUtils.addDoubleQuotes(_column);
			}
		}

		@Override
		public Attributes getAttributes(ApplyNode aInput, RefModelType aModel)
		{
			Attributes attrs = new Attributes();
			AttributeType type = new AttributeType();
			type.setName(_column);
			// Legacy output types report NUMBER, and the newer types report BINARY_DOUBLE.
			type.setDataType(aInput.isEnableLegacyApplyOutputTypes() ? "NUMBER" : "BINARY_DOUBLE"); // $NON-NLS-1$ //$NON-NLS-2$
			type.setStatus(AttributeStatus.VALID);
			attrs.getAttribute().add(type);
			return attrs;
		}
	}

	/**
	 * Prediction cost default
	 */
	public static class PredictionCost extends DefaultPredictionProbability
	{
		protected String _useCostType;
		protected CostMatrixType _costMatrix;

		public PredictionCost(Object aSelectedTarget, Vector<Object> aTargetValues, String aColumn, String aCostType, CostMatrixType aCostMatrix)
		{
			super(aSelectedTarget, aTargetValues, aColumn);
			_useCostType = aCostType;
			_costMatrix = aCostMatrix;
		}

		/**
		 * Generate SQL code fragment
		 *
		 * @return SQL code fragment representing the parameters
		 */
		@Override
		public String generateCode(ApplyNode aInput, RefModelType aModel)
		{
			String suffix = "";
			if (_selectedTarget != null)
			{
				TargetInfo info = findTargetMiningTypeFromModel(aInput, aModel);
				String targetMiningType = info.getMiningType();
				if (targetMiningType.equals("Categorical"))
				{
					// A categorical target is cast to String, so it must be a String, and embedded
					// single quotes are escaped before quoting.
					suffix = ", '" + StringUtils.escapeSingleQuotesForSQL((String) _selectedTarget) + "'";
				}
				else
				{
					suffix = ", " + _selectedTarget.toString();
				}
			}

			if (orderPartitions(aInput, aModel.getName()))
			{
				return "PREDICTION_COST(/*+ GROUPING */ " + getModel(aInput, aModel) + suffix + " COST MODEL USING *) " + StringUtils.addDoubleQuotes(_column);
			}
			else
			{
				return "PREDICTION_COST(" + getModel(aInput, aModel) + suffix + " COST MODEL USING *) " + StringUtils.addDoubleQuotes(_column);
			}
		}

		@Override
		public Attributes getAttributes(ApplyNode aInput, RefModelType aModel)
		{
			Attributes attrs = new Attributes();
			AttributeType type = new AttributeType();
			type.setName(_column);
			// The type must match the one PredictionProbability reports for the same legacy
			// setting.
			type.setDataType(aInput.isEnableLegacyApplyOutputTypes() ? "NUMBER" : "BINARY_DOUBLE");
			type.setStatus(AttributeStatus.VALID);
			attrs.getAttribute().add(type);
			return attrs;
		}

		public void setUseCostType(String aUseCostType)
		{
			_useCostType = aUseCostType;
		}

		public String getUseCostType()
		{
			return _useCostType;
		}

		public void setCostMatrix(CostMatrixType aCostMatrix)
		{
			_costMatrix = aCostMatrix;
		}

		public CostMatrixType getCostMatrix()
		{
			return _costMatrix;
		}

	}

}
