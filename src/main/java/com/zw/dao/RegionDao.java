/*
 * Looks up an administrative division code by exact province and city name through JdbcTemplate,
 * and returns null when no single row matches.
 */
package com.zw.dao;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * 省市jdbc
 */
@Component
public class RegionDao {

    private final JdbcTemplate jdbcTemplate;

    public RegionDao(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * 查询省市表code
     *
     * @param province 省
     * @param city     市
     * @return code
     */
    public String findCode(String province, String city) {
        String sql = "SELECT divisions_code FROM zw_m_administrative_divisions WHERE province_name = ? AND city_name = ? AND TYPE = 2";
        try {
            // queryForObject throws a DataAccessException subtype for zero rows, for several rows
            // and for database errors, so every one of these cases becomes null.
            return jdbcTemplate.queryForObject(sql, String.class, province, city);
        } catch (DataAccessException e) {
            return null;
        }
    }
}
