/*
 * REST endpoints under /camera expose camera management, with most handlers forwarding straight to
 * ICameraService. Add, update, status change, paged listing, initialisation and the two screen
 * listings return the service's Result unchanged, while removal and the detail, by-room and
 * by-area queries get plain data or nothing back and are wrapped in SUCCESS here. initCamera is
 * the only handler that reads the caller's identity, taking the member id from the request's
 * token.
 */
package com.selrivik.video.video.controller;

import com.selrivik.common.token.TokenSign;
import com.selrivik.common.utils.Result;
import com.selrivik.common.utils.ResultCode;
import com.selrivik.video.video.entity.Camera;
import com.selrivik.video.video.entity.vo.CameraListVo;
import com.selrivik.video.video.entity.vo.CameraListsVo;
import com.selrivik.video.video.entity.vo.CameraVo;
import com.selrivik.video.video.service.ICameraService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/camera")
public class CameraController {

    @Autowired
    private ICameraService cameraService;

    /**
     * 分页查询
     * @param cameraListVo
     * @return
     */
    @PostMapping("/list")
    public Result list(@RequestBody CameraListVo cameraListVo){
        return cameraService.listPage(cameraListVo);
    }


    /**
     * 新增摄像机
     * @param camera
     * @return
     */
   @PostMapping("/add")
    public Result add(@RequestBody Camera camera){
       // Only a null body is checked here; everything else is left to cameraService.add.
       if (camera == null){
           return new Result(ResultCode.FAIL,"添加失败");
       }
       return cameraService.add(camera);
    }


        /**
     * 修改摄像机
     * @param camera
     * @return
     */
    @PostMapping("/update")
    public Result update(@RequestBody Camera camera){
      // Goes through the service's own updates method rather than the updateById the other
      // controllers call.
      return cameraService.updates(camera);
    }

	/**
     * 批量删除
     * @param ids
     * @return
     */
    @GetMapping("/remove")
    public Result remove(@RequestParam("ids") List<Integer> ids){
        // The ids list binds from a repeated or comma-separated parameter, e.g. ids=1,2,3, and all
        // of them are deleted in one removeByIds call.
        cameraService.removeByIds(ids);
        return new Result(ResultCode.SUCCESS,"删除成功");
    }

    /**
     * 查询摄像头详情
     *
     * @param cameraListsVo
     * @return
     */
    @PostMapping("/getCameraDetails")
    private Result getCameraDetails(@RequestBody CameraListsVo cameraListsVo){
        List<CameraVo> cameraDetails = cameraService.getCameraDetails(cameraListsVo);
        return new Result(ResultCode.SUCCESS,cameraDetails);
    }

    @GetMapping("/getCameraDetailsByRoomId")
    private Result getCameraDetailsByRoomId(@RequestParam(name = "roomId")Integer roomId){
        CameraVo cameraDetails = cameraService.getCameraDetailsByRoomId(roomId);
        return new Result(ResultCode.SUCCESS,cameraDetails);
    }
    /**
     * 根据id修改状态
     * @param id
     * @return
     */
    @GetMapping("/updateStatus")
    private Result updateStatus(@RequestParam("id")Integer id){
        return cameraService.updateStatus(id);
    }

    /**
     * 根据区域id 查询摄像机
     * @param areaId
     * @return
     */
    @RequestMapping("/getByAreaId")
    private Result getByAreaId(Integer areaId, HttpServletRequest request){
        // Mapped for any HTTP method; areaId has no @RequestParam, so it is optional and arrives
        // as null when the parameter is absent.
        List<Camera> cameras = cameraService.getByAreaId(areaId);
        return new Result(ResultCode.SUCCESS,cameras);
    }

    /**
     * 初始化摄像机
     */
    @GetMapping("/initCamera")
    private Result initCamera(@RequestParam(name = "farmId")Integer farmId, HttpServletRequest request){
        // The member id is read from the token on the request and passed to the service together
        // with the farm id.
        Integer memberId = TokenSign.getMemberIdByJwtToken(request);
        return cameraService.initCamera(farmId,memberId);
    }


    @GetMapping("/listScreenCamera")
    private Result listScreenCamera(@RequestParam(name = "farmId")Integer farmId){
        return cameraService.listScreenCamera(farmId);
    }


	/**
     * 根据单位ID 查询大屏摄像头
     * @param farmId
     * @return
     */
    @GetMapping("/screenCamera")
    private Result screenCamera(@RequestParam(name = "farmId")Integer farmId){
        return cameraService.screenCamera(farmId);
    }
}
