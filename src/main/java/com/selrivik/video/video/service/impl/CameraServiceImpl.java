/*
 * Serves a farm video system's camera records through MyBatis-Plus. It builds filtered, sorted
 * pages and turns stored cameras into ready-to-play stream addresses. listPage builds the shared
 * query. The three list-detail methods call it for one page of up to 10000 rows, keep only the
 * requested ids and join each camera with its area's public URL and, in two of them, its brand's
 * stream path. getCameraVo does the same join for a single camera and backs the room, live-init
 * and screen methods. add and updates copy area and brand names from their ids before saving,
 * after a name uniqueness check within the farm.
 */
package com.selrivik.video.video.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.RandomUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.selrivik.common.utils.Result;
import com.selrivik.common.utils.ResultCode;
import com.selrivik.video.video.entity.BaseRoom;
import com.selrivik.video.video.entity.BaseScreenCameraAccount;
import com.selrivik.video.video.entity.Camera;
import com.selrivik.video.video.entity.CameraArea;
import com.selrivik.video.video.entity.CameraBrand;
import com.selrivik.video.video.entity.vo.CameraListVo;
import com.selrivik.video.video.entity.vo.CameraListsVo;
import com.selrivik.video.video.entity.vo.CameraVo;
import com.selrivik.video.video.mapper.BaseRoomMapper;
import com.selrivik.video.video.mapper.BaseScreenCameraAccountMapper;
import com.selrivik.video.video.mapper.CameraAreaMapper;
import com.selrivik.video.video.mapper.CameraBrandMapper;
import com.selrivik.video.video.mapper.CameraMapper;
import com.selrivik.video.video.service.ICameraService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 */
@Service
public class CameraServiceImpl extends ServiceImpl<CameraMapper, Camera> implements ICameraService {
    /**
     * Brand rows supply the stream type and stream paths; area rows supply the public URL and area
     * name, both looked up by the ids stored on each camera.
     */
    @Autowired
    private CameraBrandMapper cameraBrandMapper;
    @Autowired
    private CameraAreaMapper cameraAreaMapper;
    /**
     * Rows linking a farm and an account to a chosen camera, read by initCamera.
     */
    @Autowired
    private BaseScreenCameraAccountMapper cameraAccountMapper;
    /**
     * Rooms of a farm, read by screenCamera to find the camera placed in a room.
     */
    @Autowired
    private BaseRoomMapper baseRoomMapper;


    /**
     * Each filter is added only when its value is set. The name/IP search is wrapped in and(...)
     * so its OR stays inside brackets and cannot bypass the farm, area and brand conditions. The
     * result data is the MyBatis-Plus Page, which the detail methods cast back to IPage.
     */
    @Override
    public Result listPage(CameraListVo cameraListVo) {
        Integer current=cameraListVo.getCurrent();
        String strchStr = cameraListVo.getStrchStr();
        Integer size=cameraListVo.getSize();
        Integer areaId=cameraListVo.getAreaId();
        Integer brandId=cameraListVo.getBrandId();
        Integer sort=cameraListVo.getSort();
        Integer farmId=cameraListVo.getFarmId();
        QueryWrapper<Camera> cameraQueryWrapper=new QueryWrapper<Camera>();

        if(StringUtils.isNotBlank(strchStr)){
            cameraQueryWrapper.and(w -> w.like("camera_name",strchStr).or().like("camera_ip",strchStr));
        }
        if (farmId!=null){
            cameraQueryWrapper.eq("farm_id",farmId);
        }
        if(areaId!=null){
            cameraQueryWrapper.eq("area_id",areaId);
        }
        if (brandId!=null){
            cameraQueryWrapper.eq("brand_id",brandId);
        }
        // A null sort puts the newest id first, 1 gives descending sort and any other value
        // ascending sort. The id ordering added after this block orders rows of equal sort value:
        // with sort=2 and two rows of sort 5, the higher id comes first.
        if(sort==null){
            //最近创建的排在前面
            cameraQueryWrapper.orderByDesc("id");
        }else {
            if(sort==1){
                cameraQueryWrapper.orderByDesc("sort");
            }else {
                cameraQueryWrapper.orderByAsc("sort");
            }
        }
        cameraQueryWrapper.orderByDesc("id");
        Page<Camera> page = page(new Page<Camera>(current, size), cameraQueryWrapper);

        return new Result(ResultCode.SUCCESS,page);
    }

    /**
     * Returns null, not an empty list, when no ids are given. Requested ids outside the first
     * 10000 filtered rows yield nothing. Output follows listPage order, not the order of
     * cameraIds.
     */
    @Override
    public List getCameraDetails(CameraListsVo cameraListsVo) {

        List<Integer> cameraIds=cameraListsVo.getCameraIds();
        // CameraListsVo is assigned to a CameraListVo variable, so it is a subtype. Only the
        // filter fields are copied, with page 1 and size 10000, so one call covers every match up
        // to that limit.
        CameraListVo cameraListVo=new CameraListsVo();
        cameraListVo.setCurrent(1);
        cameraListVo.setSize(10000);
        cameraListVo.setStrchStr(cameraListsVo.getStrchStr());
        cameraListVo.setAreaId(cameraListsVo.getAreaId());
        cameraListVo.setBrandId(cameraListsVo.getBrandId());
        cameraListVo.setSort(cameraListsVo.getSort());
        cameraListVo.setFarmId(cameraListsVo.getFarmId());
        if(cameraIds==null||cameraIds.size()==0){
            return null;
        }
        List<CameraVo> cameraDetailsList=new ArrayList<CameraVo>();

        Result cameraList = listPage(cameraListVo);
        IPage<Camera> cameraIPage= (IPage<Camera>) cameraList.getData();
        List<Camera> cameras = cameraIPage.getRecords();
        int i=0;
        // Fixed port and path pieces handed to handleHlsHttpUrl for each matched camera.
        String farmAppPort = "8081";

        String farmVideoApp="/appleVideo/play?";

        String hlsMediaPort = "85";

        // i is the camera's index in the page and advances once per camera, after the id loop, so
        // cameras.get(i-1) and cameras.get(i+1) are its neighbours. An id repeated in cameraIds
        // adds the same camera twice.
        for(Camera camera:cameras){
            for(Integer id:cameraIds){
                if(id.equals(camera.getId())){
                    String cameraAccount = camera.getAccount();
                    String cameraPassword = camera.getPassword();
                    String camerIp = camera.getCameraIp();
                    String cameraName=camera.getCameraName();
                    Integer areaId = camera.getAreaId();
                    // Area and brand are fetched once per matched camera. A missing area or brand
                    // row, or a null stream type, ends the call with a NullPointerException.
                    CameraArea cameraArea = cameraAreaMapper.selectById(areaId);
                    String url = cameraArea.getPublicUrl();
                    CameraBrand cameraBrand = cameraBrandMapper.selectById(camera.getBrandId());
                    Integer type = cameraBrand.getStreamType();
                    String rtsp;
                    // Stream type 0 selects the brand's main stream path and any other value the
                    // assist stream. The path is appended straight after the camera IP in the rtsp
                    // URL.
                    if (type==0){
                        rtsp = cameraBrand.getMainStream();
                    }else {
                        rtsp = cameraBrand.getAssistStream();
                    }
                    CameraVo cameraVo = new CameraVo();
                    // In the ws address, account, password and IP form one tcpaddr query value, so
                    // the colon and at-sign are percent-encoded as %3A and %40. The rtsp address
                    // uses them raw as URL userinfo.
                    cameraVo.setAreaId(areaId);
                    // 设置websocket
                    cameraVo.setWsUrl("ws://"+url+"/camera_relay?tcpaddr="+cameraAccount+"%3A"+cameraPassword+"%40"+camerIp);
                    //设置rtsp
                    cameraVo.setRtspUrl("rtsp://"+cameraAccount+":"+cameraPassword+"@"+camerIp+rtsp);
                    // 设置摄像头名字
                    cameraVo.setCameraName(cameraName);
                    // 设置hls http
                    cameraVo.setHttpUrl(handleHlsHttpUrl(url,cameraAccount,cameraPassword,camerIp,
                                farmAppPort,farmVideoApp,hlsMediaPort));
                    // lastId and nextId are the neighbours in the full filtered list, not among
                    // the requested ids. With cameras 5, 7, 9 and cameraIds [7], camera 7 gets
                    // lastId 5 and nextId 9. The first camera gets no lastId and the last gets no
                    // nextId.
                    if(i>0){
                        cameraVo.setLastId(cameras.get(i-1).getId());
                    }
                    if(i<cameras.size()-1){
                        cameraVo.setNextId(cameras.get(i+1).getId());
                    }
                    cameraDetailsList.add(cameraVo);
                }
            }
            i++;
        }
        return cameraDetailsList;
    }

    /**
     * 处理hls http-url
     */
    private String handleHlsHttpUrl(String mediaUrl, String cameraAccount, String cameraPassword, String camerIp,
                                    String farmAppPort, String farmVideoApp,String hlsMediaPort) {
        // The host is everything before the first colon of the area's public URL, so publicUrl
        // must contain a colon; otherwise indexOf gives -1 and substring throws. For publicUrl
        // host:9000, account a, password p and camera IP c, the result joins http, host and
        // farmAppPort, then farmVideoApp, url=a:p@c and &dt=3000, then targetUrl set to the same
        // http host with hlsMediaPort.
        String baseString = mediaUrl.substring(0, mediaUrl.indexOf(":"));
        baseString = "http://" + baseString;
        return baseString + ":" + farmAppPort
                + farmVideoApp + "url=" + cameraAccount + ":" + cameraPassword + "@" + camerIp
                + "&dt=3000&targetUrl=" + baseString+ ":"+hlsMediaPort;
    }







    /**
     * Same scan, matching and neighbour ids as getCameraDetails, but builds only the ws and rtsp
     * addresses. farmId is not copied into the filter, so the listing is not narrowed to one farm.
     */
    public List getCameraDetails_yu(CameraListsVo cameraListsVo) {

        List<Integer> cameraIds=cameraListsVo.getCameraIds();
        CameraListVo cameraListVo=new CameraListsVo();
        cameraListVo.setCurrent(1);
        cameraListVo.setSize(10000);
        cameraListVo.setStrchStr(cameraListsVo.getStrchStr());
        cameraListVo.setAreaId(cameraListsVo.getAreaId());
        cameraListVo.setBrandId(cameraListsVo.getBrandId());
        cameraListVo.setSort(cameraListsVo.getSort());
        if(cameraIds==null||cameraIds.size()==0){
            return null;
        }
        List<CameraVo> cameraDetailsList=new ArrayList<CameraVo>();

        Result cameraList = listPage(cameraListVo);
        IPage<Camera> cameraIPage= (IPage<Camera>) cameraList.getData();
        List<Camera> cameras = cameraIPage.getRecords();
        int i=0;

        for(Camera camera:cameras){
            for(Integer id:cameraIds){
                if(id.equals(camera.getId())){
                    String cameraAccount = camera.getAccount();
                    String cameraPassword = camera.getPassword();
                    String camerIp = camera.getCameraIp();
                    String cameraName=camera.getCameraName();
                    Integer areaId = camera.getAreaId();
                    CameraArea cameraArea = cameraAreaMapper.selectById(areaId);
                    String url = cameraArea.getPublicUrl();
                    CameraBrand cameraBrand = cameraBrandMapper.selectById(camera.getBrandId());
                    Integer type = cameraBrand.getStreamType();
                    String rtsp;
                    if (type==0){
                        rtsp = cameraBrand.getMainStream();
                    }else {
                        rtsp = cameraBrand.getAssistStream();
                    }
                    CameraVo cameraVo = new CameraVo();
                    cameraVo.setAreaId(areaId);
                    // 设置websocket
                    cameraVo.setWsUrl("ws://"+url+"/camera_relay?tcpaddr="+cameraAccount+"%3A"+cameraPassword+"%40"+camerIp);
                    //设置rtsp
                    cameraVo.setRtspUrl("rtsp://"+cameraAccount+":"+cameraPassword+"@"+camerIp+rtsp);
                    // 设置摄像头名字
                    cameraVo.setCameraName(cameraName);
                    if(i>0){
                        cameraVo.setLastId(cameras.get(i-1).getId());
                    }
                    if(i<cameras.size()-1){
                        cameraVo.setNextId(cameras.get(i+1).getId());
                    }
                    cameraDetailsList.add(cameraVo);
                }
            }
            i++;
        }
        return cameraDetailsList;
    }

    /**
     * Flips the stored runStatus and saves the row. Both branches report success, and the message
     * names the new state. A missing camera or a null runStatus throws before any update.
     */
    @Override
    public Result updateStatus(Integer id) {
        Camera byId = getById(id);
        if(byId.getRunStatus()){
            byId.setRunStatus(false);//停用
            updateById(byId);
            return new Result(ResultCode.SUCCESS.getCode(),"已停用",true);
        }else {
            byId.setRunStatus(true);//启用
            updateById(byId);
            return new Result(ResultCode.SUCCESS.getCode(),"已启用",true);
        }

    }

    /**
     * Rejects a name already used by a camera of the same farm. The area and brand names are
     * copied from their ids so list rows carry them directly. An id that matches no row throws
     * before save.
     */
    @Override
    public Result add(Camera camera) {
        Integer areaId = camera.getAreaId();
        Integer brandId = camera.getBrandId();
        QueryWrapper<Camera> cameraQueryWrapper=new QueryWrapper<Camera>();
        cameraQueryWrapper.eq("camera_name",camera.getCameraName());
        cameraQueryWrapper.eq("farm_id",camera.getFarmId());
        int brandName = this.count(cameraQueryWrapper);
        if(brandName>0){
            return new Result(ResultCode.FAIL.getCode(),"摄像头名称重复",false);
        }
        //关联 区域名称
        CameraArea cameraArea;
        if(areaId!=null){
            cameraArea = cameraAreaMapper.selectById(areaId);
            String areaName = cameraArea.getAreaName();
            camera.setAreaName(areaName);
        }
        // 关联摄像头品牌
        CameraBrand cameraBrand;
        if(brandId!=null){
            cameraBrand = cameraBrandMapper.selectById(brandId);
            String brandName1 = cameraBrand.getBrandName();
            camera.setBrandName(brandName1);
        }
        save(camera);
        return new Result(ResultCode.SUCCESS.getCode(),"添加成功",true);
    }

    /**
     * The duplicate check skips the camera itself and takes the farm from the stored row through a
     * subquery, with the id bound as parameter {0}. Area and brand names are refreshed from the
     * ids sent in.
     */
    @Override
    public Result updates(Camera camera) {
        Integer areaId = camera.getAreaId();
        Integer brandId = camera.getBrandId();
        QueryWrapper<Camera> cameraQueryWrapper=new QueryWrapper<Camera>();
        cameraQueryWrapper.eq("camera_name",camera.getCameraName());
        cameraQueryWrapper.ne("id",camera.getId());
        cameraQueryWrapper.apply("farm_id = (SELECT farm_id FROM camera WHERE id = {0})",camera.getId());
        int brandName = this.count(cameraQueryWrapper);
        if(brandName>0){
            return new Result(ResultCode.FAIL.getCode(),"摄像头名称重复",false);
        }
        //关联 区域名称
        CameraArea cameraArea;
        if(areaId!=null){
            cameraArea = cameraAreaMapper.selectById(areaId);
            String areaName = cameraArea.getAreaName();
            camera.setAreaName(areaName);
        }
        // 关联摄像头品牌
        CameraBrand cameraBrand;
        if(brandId!=null){
            cameraBrand = cameraBrandMapper.selectById(brandId);
            String brandName1 = cameraBrand.getBrandName();
            camera.setBrandName(brandName1);
        }
            updateById(camera);
        return new Result(ResultCode.SUCCESS.getCode(),"修改成功",true);
    }

    /**
     * getOne with a single argument throws in MyBatis-Plus if several cameras share the room. A
     * room without a camera gives null through getCameraVo.
     */
    @Override
    public CameraVo getCameraDetailsByRoomId(Integer roomId) {
        Camera room_id = this.getOne(new QueryWrapper<Camera>().eq("room_id", roomId));
        return getCameraVo(room_id);
    }

    /**
     * 初始化直播摄像头
     */
    @Override
    public Result initCamera(Integer farmId,Integer userId) {
        // A saved screen-account row for this farm and user picks its camera. Without one, an
        // enabled camera of the farm is taken via limit 1, with no ordering, so the database
        // decides which.
        BaseScreenCameraAccount baseScreenCameraAccount = cameraAccountMapper.selectOne(new QueryWrapper<BaseScreenCameraAccount>().eq("farm_id", farmId).eq("account_id", userId));
        Integer cameraId;
        if(ObjectUtil.isEmpty(baseScreenCameraAccount)){
            Camera farm_id = this.getOne(new QueryWrapper<Camera>().eq("run_status", 1).eq("farm_id", farmId).last("limit 1"));
            cameraId = ObjectUtil.isEmpty(farm_id) ? null : farm_id.getId();
        }else {
            cameraId=baseScreenCameraAccount.getCameraId();
        }
        Camera camera = this.getById(cameraId);
        // 牧场没有启用的摄像头，或选定的摄像头已删除
        if(ObjectUtil.isEmpty(camera)){
            return new Result(ResultCode.SUCCESS,null);
        }
        Boolean runStatus = camera.getRunStatus();
        // Only a camera chosen through the account row can arrive here disabled, since the
        // fallback filters on run_status 1. A null runStatus would throw on unboxing.
        if(!runStatus){
            return new Result(ResultCode.FAIL.getCode(),"该摄像头已经被禁用",false);
        }
        CameraVo cameraVo = getCameraVo(camera);
        return new Result(ResultCode.SUCCESS,cameraVo);
    }

    /**
     * 随机轮询出6路摄像头
     */

    @Override
    public Result listScreenCamera(Integer farmId) {
        // Loads every camera of the farm unpaged, as the pool for the random draw below.
        List<Camera> list = this.list(new QueryWrapper<Camera>().eq("farm_id", farmId));
        List<CameraVo> cameraVoList = new ArrayList<>();
        // Draws six cameras with replacement. randomInt's upper bound is exclusive, so every index
        // is valid, but a camera can repeat: a farm with two cameras still yields six entries. An
        // empty farm yields an empty list.
        for (int i = 0;i<6&&!list.isEmpty();i++){
            CameraVo cameraVo = getCameraVo(list.get(RandomUtil.randomInt(0,list.size())));
            cameraVoList.add(cameraVo);
        }
        return new Result(ResultCode.SUCCESS,cameraVoList);
    }

    @Override
    public Result screenCamera(Integer farmId) {
        // Takes one room of the farm via limit 1, without ordering, and returns the camera in it.
        // No room, or no camera in that room, gives success with null data.
        BaseRoom orderBy = baseRoomMapper.selectOne(new QueryWrapper<BaseRoom>().eq("farm_id", farmId).last("limit 1"));
        if(ObjectUtil.isNotEmpty(orderBy)){
            Integer roomId = orderBy.getId();
            Camera room_id = this.getOne(new QueryWrapper<Camera>().eq("room_id", roomId));
            CameraVo cameraVo = getCameraVo(room_id);
            return new Result(ResultCode.SUCCESS,cameraVo);
        }
        return new Result(ResultCode.SUCCESS,null);
    }

    /**
     * Same scan and neighbour ids as getCameraDetails, without the farm filter. It fills only
     * name, area and an HLS address built inline like handleHlsHttpUrl plus an empty name
     * parameter. The brand is never read, so cameras need no brand row here.
     */
    @Override
    public List getCameraDetails2(CameraListsVo cameraListsVo) {

        List<Integer> cameraIds=cameraListsVo.getCameraIds();
        CameraListVo cameraListVo=new CameraListsVo();
        cameraListVo.setCurrent(1);
        cameraListVo.setSize(10000);
        cameraListVo.setStrchStr(cameraListsVo.getStrchStr());
        cameraListVo.setAreaId(cameraListsVo.getAreaId());
        cameraListVo.setBrandId(cameraListsVo.getBrandId());
        cameraListVo.setSort(cameraListsVo.getSort());
        if(cameraIds==null||cameraIds.size()==0){
            return null;
        }
        List<CameraVo> cameraDetailsList=new ArrayList<CameraVo>();

        Result cameraList = listPage(cameraListVo);
        IPage<Camera> cameraIPage= (IPage<Camera>) cameraList.getData();
        List<Camera> cameras = cameraIPage.getRecords();
        int i=0;
        String farmAppPort = "8081";

        String farmVideoApp="/appleVideo/play?";

        String hlsMediaPort = "85";

        for(Camera camera:cameras){
            for(Integer id:cameraIds){
                if(id.equals(camera.getId())){
                    String cameraAccount = camera.getAccount();
                    String cameraPassword = camera.getPassword();
                    String camerIp = camera.getCameraIp();
                    String cameraName=camera.getCameraName();
                    Integer areaId = camera.getAreaId();
                    CameraArea cameraArea = cameraAreaMapper.selectById(areaId);
                    String url = cameraArea.getPublicUrl();
                    // Same colon rule as handleHlsHttpUrl: a publicUrl without a colon makes
                    // substring throw.
                    String url2 = url.substring(0, url.indexOf(":"));
                    url2 = "http://" + url2;
                    CameraVo cameraVo = new CameraVo();
                    cameraVo.setAreaId(areaId);
                    // 设置hls http
                    cameraVo.setHttpUrl(url2+":"+ farmAppPort
                            + farmVideoApp + "url=" + cameraAccount + ":" + cameraPassword + "@" + camerIp
                            + "&name=&dt=3000&targetUrl=" + url2+ ":"+hlsMediaPort);
                    // 设置摄像头名字
                    cameraVo.setCameraName(cameraName);
                    if(i>0){
                        cameraVo.setLastId(cameras.get(i-1).getId());
                    }
                    if(i<cameras.size()-1){
                        cameraVo.setNextId(cameras.get(i+1).getId());
                    }
                    cameraDetailsList.add(cameraVo);
                }
            }
            i++;
        }
        return cameraDetailsList;
    }

    /**
     * Every camera in the area, unpaged and in database order.
     */
    @Override
    public List getByAreaId(Integer areaId) {
        return list(new QueryWrapper<Camera>().eq("area_id", areaId));
    }

    /**
     * 获取前端摄像头数据
     */
    public CameraVo getCameraVo(Camera camera) {
        // Null input, such as a room with no camera, passes through as null. Otherwise it builds
        // the same ws and rtsp addresses as getCameraDetails, but with no HTTP address and no
        // neighbour ids.
        if (camera == null) {
            return null;
        }
        String cameraAccount = camera.getAccount();
        String cameraPassword = camera.getPassword();
        String camerIp = camera.getCameraIp();
        String cameraName = camera.getCameraName();
        Integer areaId = camera.getAreaId();
        CameraArea cameraArea = cameraAreaMapper.selectById(areaId);
        String url = cameraArea.getPublicUrl();
        CameraBrand cameraBrand = cameraBrandMapper.selectById(camera.getBrandId());
        Integer type = cameraBrand.getStreamType();
        String rtsp;
        if (type==0){
            rtsp = cameraBrand.getMainStream();
        }else {
            rtsp = cameraBrand.getAssistStream();
        }
        CameraVo cameraVo = new CameraVo();
        cameraVo.setAreaId(areaId);
        // 设置websocket
        cameraVo.setWsUrl("ws://"+url+"/camera_relay?tcpaddr="+cameraAccount+"%3A"+cameraPassword+"%40"+camerIp);
        //设置rtsp
        cameraVo.setRtspUrl("rtsp://"+cameraAccount+":"+cameraPassword+"@"+camerIp+rtsp);
        // 设置摄像头名字
        cameraVo.setCameraName(cameraName);
        return cameraVo;
    }
}
