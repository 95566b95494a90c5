package com.zallarix.lingai.module.circle.dao;

import com.zallarix.lingai.db.DaoSession;

/**
 * Entity mapped to table "TRENDS_CATEGORY".
 */
public class TrendsCategory {

    private Integer type;
    private Long uid;
    /**
     * 类型排序
     */
    private Integer sort;

    private transient DaoSession daoSession;

    /**
     * transient, like daoSession, so it is not serialized and is reset through __setDaoSession.
     */
    private transient TrendsCategoryDao myDao;


    public TrendsCategory() {
    }

    public TrendsCategory(Integer type, Long uid, Integer sort) {
        this.type = type;
        this.uid = uid;
        this.sort = sort;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity by clearing both references.
        myDao = daoSession != null ? daoSession.getTrendsCategoryDao() : null;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    /**
     * May be null, after the no-arg constructor or a null passed to the full constructor; the DAO
     * then writes NULL.
     */
    public Integer getSort() {
        return sort;
    }

    /**
     * Takes null too, as the DAO passes for a NULL column.
     */
    public void setSort(Integer sort) {
        this.sort = sort;
    }

}
