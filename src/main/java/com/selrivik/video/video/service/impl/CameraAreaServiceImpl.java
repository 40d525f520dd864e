/*
 * Serves a farm's camera areas through three methods: a paged search by name, a delete that is
 * blocked while an area still has cameras, and a listing of each area with its cameras. Cameras
 * are counted and fetched by area_id through cameraMapper, and area rows go through the inherited
 * ServiceImpl methods. Each method wraps its outcome in a Result.
 */
package com.selrivik.video.video.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.common.utils.Result;
import com.selrivik.common.utils.ResultCode;
import com.selrivik.video.video.entity.Camera;
import com.selrivik.video.video.entity.CameraArea;
import com.selrivik.video.video.mapper.CameraAreaMapper;
import com.selrivik.video.video.mapper.CameraMapper;
import com.selrivik.video.video.service.ICameraAreaService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CameraAreaServiceImpl extends ServiceImpl<CameraAreaMapper, CameraArea> implements ICameraAreaService {
    @Autowired
    private CameraMapper cameraMapper;

    @Override
    public Result cameraList(Map<String, Object> params) {
        // These casts require Integer and String values; any other type, such as a Long, throws
        // ClassCastException.
        Integer current = (Integer) params.get("current");
        Integer size = (Integer) params.get("size");
        String areaName = (String) params.get("areaName");
        Integer farmId = (Integer) params.get("farmId");
        // The name filter is a substring match added only when areaName is non-blank, while the
        // farm filter is always added.
        IPage<CameraArea> list = page(
                new Page<>(current, size),
                new QueryWrapper<CameraArea>().like(StringUtils.isNotBlank(areaName), "area_name", areaName).eq("farm_id",farmId)
        );
        return new Result(ResultCode.SUCCESS,list);
    }

    @Override
    public Result removeIds(List<Integer> ids) {
        // Every id is checked before anything is deleted, so one area that still has cameras
        // aborts the whole batch. The failure names that area, and nothing is removed.
        for(Integer id : ids){
            CameraArea byId = getById(id);
            //查看这个区域是否有摄像头
            Integer areaId = cameraMapper.selectCount(new QueryWrapper<Camera>().eq("area_id", id));
            if(areaId > 0){
                return new Result(ResultCode.FAIL.getCode(),"删除失败,区域"+byId.getAreaName()+"仍然存在摄像头",false);
            }
        }
        removeByIds(ids);
        return new Result(ResultCode.SUCCESS.getCode(),"删除成功",true);
    }

    @Override
    public Result lsitAndCamera(Integer farmId) {
        // Each entry is a map holding id, cameraName (set to the area name) and cameraList (the
        // area's cameras); one camera query runs per area.
        List endList = new ArrayList();
        List<CameraArea> cameraAreaList = list(new QueryWrapper<CameraArea>().eq("farm_id", farmId));
        for(CameraArea cameraArea : cameraAreaList){
            //分别 id,cameraName,cameraList;
            Map map = new HashMap();
            map.put("cameraName",cameraArea.getAreaName());
            map.put("id",cameraArea.getId());
            //查具体的List
            //这个区域的id
            map.put("cameraList",cameraMapper.selectList(new QueryWrapper<Camera>().eq("area_id",cameraArea.getId())));
            endList.add(map);
        }
        return new Result(ResultCode.SUCCESS,endList);
    }
}
