/*
 * Reads a model's global details as name/value pairs by running GetModelDetailsGlobalQuery for the
 * given descriptor with the connection's database version; GLMModelDetailsImpl.getGlobalDetails
 * builds on it.
 */
package oracle.dmt.dataminer.server.model;

import java.util.List;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.common.build.GetModelDetailsGlobalQuery;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;

public class GlobalDetails {

    public static List<NameValuePair> getModelDetailsGlobal(ConnectionManager mgr, ModelDescriptor modelDesc) throws ODMrDAOException {
        // A new data access object is made on each call, so nothing is kept between calls.
        SqlDataAccessObject dao = new SqlDataAccessObject(mgr);
        GetModelDetailsGlobalQuery query = new GetModelDetailsGlobalQuery(mgr.getDbVersion(), modelDesc);
        return dao.readItems(query);
    }
}
