/*
 * Builds a static, ordered list of node properties for the SQL query node inspector once, when the
 * class loads. The parent model's properties come first, followed by seven SQL-query properties
 * whose indexes continue from the parent's count. These seven are spread across three groups
 * (output, SQL and cache), whose titles come from PreferencesLrb. Every instance returns this one
 * shared list through getNodeProperties, so all instances see the same properties and indexes.
 */
package oracle.dmt.dataminer.workflow.inspect.SQLQuery;

import java.util.ArrayList;
import java.util.List;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.workflow.inspect.AbstractNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.NodeProperty;
import oracle.dmt.dataminer.workflow.inspect.PropertyGroupImpl;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.ide.Context;

/**
 * 定义SQL查询节点属性检查器中显示的节点属性。
 **/
public class SQLQueryNodePropertyModel extends AbstractNodePropertyModel {

    /**
     * This field hides the parent's static field of the same name. It is shared by all instances
     * and filled only by the static block below.
     */
    protected static List<NodeProperty> properties = new ArrayList<>();
    
    public static final NodeProperty SQLQUERY_OUTPUT_COLUMNS;
    
    public static final NodeProperty SQLQUERY_SQL_EXPRESSION;
    
    public static final NodeProperty CACHE_SETTINGS;
    
    public static final NodeProperty SQL_EXPRESSION;
    
    public static final NodeProperty HAS_WITH_CLAUSE;
    
    public static final NodeProperty SQLQUERY_GENERATE_VIEW;

    public static final NodeProperty SQLQUERY_VIEW_NAME;

    /**
     * Each group object is shared by several properties; the output group, for example, holds both
     * the output columns and SQL_EXPRESSION.
     */
    private static class Groups {

        private static final PropertyGroupImpl CUSTOM_OUTPUT = 
            new PropertyGroupImpl(PreferencesLrb.get("PI_SQLQUERY_NODE_OUTPUT_GROUP_TITLE"));


        private static final PropertyGroupImpl CUSTOM_SQL = 
            new PropertyGroupImpl(PreferencesLrb.get("PI_SQLQUERY_NODE_SQL_GROUP_TITLE"));

        private static final PropertyGroupImpl CUSTOM_CACHE =
         new PropertyGroupImpl(PreferencesLrb.get("PI_CACHE_GROUP_TITLE"));

    }

    static {

        // The parent's properties are copied first so that each new property's index equals its
        // position in this list. For example, if the parent holds 5 properties, output columns get
        // index 5 and the view name gets index 11.
        properties.addAll(AbstractNodePropertyModel.properties);

        //新属性的序号接在父类属性之后
        int index = properties.size();

        //输出列
        SQLQUERY_OUTPUT_COLUMNS = 
            new NodeProperty("SQLQueryOutputColumns", 
                             SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_OUTPUT_COLUMNS"), 
                             SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_OUTPUT_COLUMNS_DESCRIPTION"), 
                             Groups.CUSTOM_OUTPUT, 
                             index++);

        // Each property is added right after it is created, so the order of the adds must match
        // the order of the index++ calls.
        properties.add(SQLQUERY_OUTPUT_COLUMNS);


        //SQL查询表达式
        SQLQUERY_SQL_EXPRESSION = 
            new NodeProperty("SQLQueryExpression", 
                             SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_SQL"), 
                             SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_SQL_DESCRIPTION"), 
                             Groups.CUSTOM_SQL, 
                             index++);

        properties.add(SQLQUERY_SQL_EXPRESSION);

        //缓存
        CACHE_SETTINGS =
           new NodeProperty("CACHE_SETTINGS", 
                            PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS"),
                            PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CACHE_SETTINGS_DESCRIPTION"),
                            Groups.CUSTOM_CACHE, 
                            index++);

        // The name "CACHE_SETTINGS" is the string the proxy models match when they look up a row
        // mapping.
        properties.add(CACHE_SETTINGS);

        //SQL_EXPRESSION,SQL表达式
        SQL_EXPRESSION = new NodeProperty("SQL_EXPRESSION", 
                                          PropertyLrb.get("PI_SQL_EXPRESSION"), 
                                          PropertyLrb.get("PI_SQL_EXPRESSION_DESCRIPTION"), 
                                          Groups.CUSTOM_OUTPUT, 
                                          index++);

        // SQL_EXPRESSION is placed in the output group, not the SQL group, even though its index
        // follows the cache setting.
        properties.add(SQL_EXPRESSION);

        //是否包含WITH子句
        HAS_WITH_CLAUSE = 
                new NodeProperty("HasWithClause", 
                                  SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_HAS_WITH_CLAUSE"), 
                                  SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_HAS_WITH_CLAUSE_DESCRIPTION"), 
                                  Groups.CUSTOM_SQL,
                                  index++);                

        properties.add(HAS_WITH_CLAUSE);

        //生成视图
        SQLQUERY_GENERATE_VIEW = 
                new NodeProperty("GenerateView", 
                                 SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_GENERATE_VIEW"), 
                                 SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_GENERATE_VIEW_DESCRIPTION"), 
                                 Groups.CUSTOM_SQL,
                                 index++);                

        properties.add(SQLQUERY_GENERATE_VIEW);
        

        //视图名称
        SQLQUERY_VIEW_NAME = 
                new NodeProperty("viewName", 
                                 SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_VIEW_NAME"), 
                                 SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_VIEW_NAME_DESCRIPTION"), 
                                 Groups.CUSTOM_SQL,
                                 index++);  

        // After this line the list holds the parent's properties plus seven.
        properties.add(SQLQUERY_VIEW_NAME);
    }

    public SQLQueryNodePropertyModel(Context context) {

        super(context);
    }


    @Override
    protected List<NodeProperty> getNodeProperties() {

        // This returns the shared static list itself, so a caller that changes it changes it for
        // every instance.
        return properties;
    }

    @Override
    public String getHelpTopic() {
        // This is the help topic identifier opened for the SQL query node's property inspector.
        return "sql_query_pi";
    }

}
