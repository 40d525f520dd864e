/*
 * REST endpoints under /cameraBrand maintain camera brands per farm. Add and update refuse a brand
 * name already used in the same farm with a FAIL result, and update then writes the brand name
 * onto the cameras whose brand_id matches, so cameras hold their own copy of it. Paged listing and
 * batch removal are delegated to ICameraBrandService, which returns the Result.
 */
package com.selrivik.video.video.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.selrivik.common.utils.Result;
import com.selrivik.common.utils.ResultCode;
import com.selrivik.video.video.entity.Camera;
import com.selrivik.video.video.entity.CameraBrand;
import com.selrivik.video.video.service.ICameraBrandService;
import com.selrivik.video.video.service.ICameraService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cameraBrand")
public class CameraBrandController {

    @Autowired
    private ICameraBrandService cameraBrandService;

    @Autowired
    private ICameraService cameraService;

    /**
     * 分页查询
     * @param params
     * @return
     */
    @PostMapping("/list")
    public Result list(@RequestBody Map<String, Object> params){
        return cameraBrandService.listPage(params);
    }

    /**
     * 新增
     * @param cameraBrand
     * @return
     */
    @PostMapping("/add")
    public Result add(@RequestBody CameraBrand cameraBrand){
        // 查询 品牌名称是否相同
        int count = cameraBrandService.count(new QueryWrapper<CameraBrand>().eq("brand_name", cameraBrand.getBrandName()).eq("farm_id",cameraBrand.getFarmId()));
        // Any brand of the request's farm with this name blocks the add; the same name in another
        // farm is allowed.
        if (count > 0){
            return new Result(ResultCode.FAIL.getCode(),"品牌名称重复",false);
        }
        cameraBrandService.save(cameraBrand);
        return new Result(ResultCode.SUCCESS.getCode(),"添加成功",true);
    }


    /**
     * 修改
     * @param cameraBrand
     * @return
     */
    @PostMapping("/update")
    public Result update(@RequestBody CameraBrand cameraBrand){
        // 查询 同一牧场内的其他品牌名称是否相同
        int count = cameraBrandService.count(new QueryWrapper<CameraBrand>().eq("brand_name", cameraBrand.getBrandName())
                .ne("id", cameraBrand.getId()).apply("farm_id = (SELECT farm_id FROM camera_brand WHERE id = {0})", cameraBrand.getId()));
        // The subquery takes the farm from the stored brand row and the brand's own id is
        // excluded, so saving brand 7 with its unchanged name succeeds, while taking a name
        // another brand of its farm holds fails.
        if (count > 0){
            return new Result(ResultCode.FAIL.getCode(),"品牌名称重复",false);
        }
        cameraBrandService.updateById(cameraBrand);
        String brandName = cameraBrand.getBrandName();
        Camera camera = new Camera();
        // Only a non-blank name is copied onto the template camera that update applies to the
        // cameras of this brand.
        if (StringUtils.isNotBlank(brandName)){
            camera.setBrandName(brandName);
        }
        UpdateWrapper<Camera> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("brand_id",cameraBrand.getId());
        // 根据品牌id 去修改
        cameraService.update(camera,updateWrapper);
        // Unlike add, this success reply uses the ResultCode-and-message constructor rather than
        // an explicit code and flag.
        return new Result(ResultCode.SUCCESS,"修改成功");
    }

    /**
     * 批量删除
     * @param ids
     * @return
     */
    @GetMapping("/remove")
    public Result remove(@RequestParam(value = "ids") List<Integer> ids){
        return cameraBrandService.removeIds(ids);

    }

}
