/*
 * Exposes REST endpoints under /baseFace that add, delete, update and list BaseFace records by
 * handing each request straight to IBaseFaceService, with no checks of its own. Writes answer with
 * a bare SUCCESS result, and the two list endpoints return the matching rows as the result's data.
 */
package com.selrivik.video.video.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.selrivik.common.utils.Result;
import com.selrivik.common.utils.ResultCode;
import com.selrivik.video.video.entity.BaseFace;
import com.selrivik.video.video.service.IBaseFaceService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/baseFace")
public class BaseFaceController {

    /**
     * Every persistence call below goes through this service; the controller keeps no state of its
     * own.
     */
    @Autowired
    IBaseFaceService baseFaceService;

    /**
     * 新增
     *
     * @param baseFace
     * @return
     */
    @PostMapping("/add")
    public Result add(@RequestBody BaseFace baseFace) {
        baseFaceService.save(baseFace);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * 根据id删除
     *
     * @param id
     * @return
     */
    @GetMapping("/remove")
    public Result remove(@RequestParam(name = "id") String id) {
        // The id arrives as a string and goes to removeById as is; the reply is SUCCESS whatever
        // the service's boolean result.
        baseFaceService.removeById(id);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * 修改
     *
     * @param baseFace
     * @return
     */
    @PostMapping("/update")
    public Result update(@RequestBody BaseFace baseFace) {
        baseFaceService.updateById(baseFace);
        return new Result(ResultCode.SUCCESS);
    }

    /**
     * 查询单位全量实体人脸
     *
     * @param farmId
     * @return
     */
    @GetMapping("/list")
    public Result list(@RequestParam(name = "farmId") Integer farmId) {
        // Only rows whose farm_id column equals farmId are returned, so an unknown farm gives an
        // empty list rather than an error.
        return new Result(ResultCode.SUCCESS, baseFaceService.list(new QueryWrapper<BaseFace>().eq("farm_id", farmId)));
    }

    /**
     * 全量
     *
     * @return
     */
    @GetMapping("/listAll")
    public Result listAll() {
        // Unlike list, no farm filter is applied, so every row of the table is returned.
        return new Result(ResultCode.SUCCESS, baseFaceService.list());
    }

}
