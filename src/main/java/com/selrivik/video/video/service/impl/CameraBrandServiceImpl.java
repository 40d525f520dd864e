/*
 * Serves a farm's camera brands through a paged search by brand name and a delete that is refused
 * while any camera still uses a brand. Camera usage is counted by brand_id through cameraMapper,
 * and brand rows go through the inherited ServiceImpl methods.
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
import com.selrivik.video.video.entity.CameraBrand;
import com.selrivik.video.video.mapper.CameraBrandMapper;
import com.selrivik.video.video.mapper.CameraMapper;
import com.selrivik.video.video.service.ICameraBrandService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CameraBrandServiceImpl extends ServiceImpl<CameraBrandMapper, CameraBrand> implements ICameraBrandService {

    @Autowired
    private CameraMapper cameraMapper;

    @Override
    public Result listPage(Map<String, Object> params) {
        Integer current = (Integer) params.get("current");
        Integer size = (Integer) params.get("size");
        String brandName = (String) params.get("brandName");
        Integer farmId = (Integer) params.get("farmId");
        // The brand-name substring filter is added only when brandName is non-blank, while the
        // farm filter is always added; a current, size or farmId that is not an Integer throws
        // ClassCastException.
        IPage<CameraBrand> list = page(
                new Page<>(current, size),
                new QueryWrapper<CameraBrand>().like(StringUtils.isNotBlank(brandName), "brand_name", brandName).eq("farm_id",farmId)
        );
        return new Result(ResultCode.SUCCESS,list);
    }

    @Override
    public Result removeIds(List<Integer> ids) {
        // All ids are checked before any removal. The first brand that still has cameras ends the
        // call with a failure naming it, and every brand in the list stays undeleted.
        for(Integer id:ids){
            Integer integer = cameraMapper.selectCount(new QueryWrapper<Camera>().eq("brand_id", id));
            CameraBrand byId = getById(id);
            if(integer !=0){
                return new Result(ResultCode.FAIL,"有"+byId.getBrandName()+"的摄像头在使用,删除失败");
            }
        }
        removeByIds(ids);
        return new Result(ResultCode.SUCCESS,"删除成功");
    }
}
