package com.selrivik.video.dhicc.mapper;

import com.selrivik.video.dhicc.entity.BaseWarningInfoEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * 环控报警 JPA 仓库
 */
@Repository
public interface BaseWarningInfoRepo extends JpaRepository<BaseWarningInfoEntity, Integer> {

    /**
     * 时间范围内的报警: 第一列为条数, 第二列为最近一条的报警时间
     */
    @Query(value = "SELECT COUNT(*), MAX(warning_time) FROM base_warning_info WHERE warning_time BETWEEN ?1 AND ?2", nativeQuery = true)
    List<Object[]> findAllByStartDateAndEndDate(String startDate, String endDate);
}
