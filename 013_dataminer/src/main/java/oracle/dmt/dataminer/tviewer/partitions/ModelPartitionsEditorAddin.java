package oracle.dmt.dataminer.tviewer.partitions;

import oracle.dmt.dataminer.tviewer.AbstractTestEditorAddin;
import oracle.dmt.dataminer.tviewer.TestViewerLrb;
import oracle.ide.util.MenuSpec;

/**
 * This class is responsible for showing the tab in the Test Viewer Editor.
 */
public class ModelPartitionsEditorAddin extends AbstractTestEditorAddin {
	// ===================================================================================================
	// INSTANCE
	// ===================================================================================================
	public ModelPartitionsEditorAddin() {
		// Binds this addin to the model-partitions measure type handled by the base class.
		super(MeasureType.MODEL_PARTITIONS);
	}

	// ===================================================================================================
	// ABSTRACT METHODS
	// ===================================================================================================

	@Override
	public synchronized MenuSpec getMenuSpecification() {
		// Built lazily, only once; synchronization makes concurrent callers share one MenuSpec
		// instance.
		if (_mspec == null) {
			_mspec = new MenuSpec(TestViewerLrb.get("TEST_VIEWER_MODEL_PARTITIONS_TAB"), getIcon());
		}

		return _mspec;
	}

	/**
	 * Returns the class of the editor.
	 * 
	 * @return the editor class.
	 */
	@Override
	public Class getEditorClass() {
		// The tab shows this editor class.
		return ModelPartitionsEditor.class;
	}

}
