/*
 * REST endpoints under /cameraArea manage camera areas per farm and keep cameras in step with
 * them. Add and update refuse an area name already used in the same farm, answering code 100001
 * without saving; update then writes the new name onto the cameras whose area_id points at the
 * area. Paged listing, batch removal and the area-with-cameras view are delegated to
 * ICameraAreaService, which builds the Result itself. getUrl records the caller's address as the
 * public URL of a farm's areas.
 */
package com.selrivik.video.video.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.selrivik.common.utils.Result;
import com.selrivik.common.utils.ResultCode;
import com.selrivik.video.video.entity.Camera;
import com.selrivik.video.video.entity.CameraArea;
import com.selrivik.video.video.service.ICameraAreaService;
import com.selrivik.video.video.service.ICameraService;
import com.selrivik.video.video.utils.IpUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cameraArea")
public class CameraAreaController {
    @Autowired
    private ICameraAreaService cameraAreaService;

    @Autowired
    private ICameraService cameraService;

    /**
     * 分页查询
     * @param params
     * @return
     */
    @PostMapping("/list")
    public Result list(@RequestBody Map<String,Object> params){
        return cameraAreaService.cameraList(params);
    }

    /**
     * 新增
     * @param cameraArea
     * @return
     */
    @PostMapping("/add")
    public Result add(@RequestBody CameraArea cameraArea){
        // Counts areas of the request's farm with the same name; any match is a duplicate, e.g. a
        // second "North" in farm 3 is refused while farm 4 may still use it.
        int areaName = cameraAreaService.count(new QueryWrapper<CameraArea>().eq("area_name", cameraArea.getAreaName()).eq("farm_id", cameraArea.getFarmId()));
        if (areaName > 0){
            return new Result(100001,"区域名称重复",false);
        }
        cameraAreaService.save(cameraArea);
        return new Result(ResultCode.SUCCESS.getCode(),"添加成功",true);
    }

    /**
     * 修改
     * @param cameraArea
     * @return
     */
    @PostMapping("/update")
    public Result update(@RequestBody CameraArea cameraArea){
        // 同一牧场内的其他区域不能同名
        int count = cameraAreaService.count(new QueryWrapper<CameraArea>()
                .eq("area_name", cameraArea.getAreaName()).ne("id", cameraArea.getId())
                .apply("farm_id = (SELECT farm_id FROM camera_area WHERE id = {0})", cameraArea.getId()));
        // The subquery takes the farm from the stored row, not the request, and the area's own id
        // is excluded, so keeping an unchanged name passes while renaming area 5 to a name another
        // area of its farm holds fails.
        if (count > 0){
            return new Result(100001,"区域名称重复",false);
        }
        cameraAreaService.updateById(cameraArea);
        // 判断区域下是否有摄像机，如果有，则更新。
        String areaName = cameraArea.getAreaName();
        Camera camera = new Camera();
        // Only a non-blank name is copied onto the template camera that update applies to the
        // cameras with this area_id.
        if (StringUtils.isNotBlank(areaName)){
            camera.setAreaName(areaName);
        }
        UpdateWrapper<Camera> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("area_id",cameraArea.getId());
        // 根据区域id去修改摄像头
        cameraService.update(camera,updateWrapper);
        return new Result(ResultCode.SUCCESS.getCode(),"修改成功",true);
    }

    /**
     * 批量删除
     * @param ids
     * @return
     */
    @GetMapping("/remove")
    public Result remove(@RequestParam(value = "ids") List<Integer> ids){
        return cameraAreaService.removeIds(ids);
    }

    // 根据单位id 查询区域及摄像机
    @GetMapping("/lsitAndCamera")
    public Result lsitAndCamera(@RequestParam(value = "farmId") Integer farmId){
        return cameraAreaService.lsitAndCamera(farmId);
    }

    @GetMapping("/getUrl")
    public String getUrl(@RequestParam(value = "farmId") Integer farmId, HttpServletRequest request){
        String ipAddr = IpUtil.getIpAddr(request);
        CameraArea cameraArea = new CameraArea();
        cameraArea.setPublicUrl(ipAddr+":9080");
        cameraAreaService.update(cameraArea,new QueryWrapper<CameraArea>().eq("farm_id",farmId));
        return "成功";
    }
}
