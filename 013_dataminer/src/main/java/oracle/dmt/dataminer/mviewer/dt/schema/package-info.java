/**
 * The JAXB classes of the decision tree document a tree model's details are read as: the PMML
 * root, its tree model, the nested nodes with their predicates and score distributions. Elements
 * carry no namespace.
 */
package oracle.dmt.dataminer.mviewer.dt.schema;
