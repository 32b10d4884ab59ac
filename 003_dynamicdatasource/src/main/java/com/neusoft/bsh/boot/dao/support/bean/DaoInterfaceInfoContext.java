package com.neusoft.bsh.boot.dao.support.bean;

import com.neusoft.bsh.boot.common.model.AbstractBean;

/**
 * The DAO call in progress: the DAO's fully qualified class name and the method called.
 */
public class DaoInterfaceInfoContext extends AbstractBean {
    private final String mapperNamespace;
    private final String statementId;

    public DaoInterfaceInfoContext(String mapperNamespace, String statementId) {
        this.mapperNamespace = mapperNamespace;
        this.statementId = statementId;
    }

    public String getMapperNamespace() {
        return mapperNamespace;
    }

    public String getStatementId() {
        return statementId;
    }
}
