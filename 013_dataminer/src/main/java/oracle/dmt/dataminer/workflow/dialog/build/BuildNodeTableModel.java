package oracle.dmt.dataminer.workflow.dialog.build;

import java.util.List;

import oracle.dmt.dataminer.workflow.xmlschema.ModelType;

/**
 * getModelsDeleteMessage casts the models table's model to this type, so that model must implement
 * it.
 */
public interface BuildNodeTableModel {
    /**
     * Returns the original name of a model.
     *
     * @param index int value of the index of the model in the data list
     * @return original model name.
     */
    String getOriginalModelName(int index);

    /**
     * @return List of ModelType objects
     */
    List<ModelType> getDataList();
}
