/*
 * Exposes the /person endpoints, which forward requests to the gateway through a new DefaultClient
 * and return its answer, either wrapped in R or as the raw GeneralResponse. Write operations cover
 * uploading a face image to get a file URL, adding a person with generated identity fields,
 * replacing a person's face image by path, and deleting by ids. Read operations list persons and
 * query access-control swipe records. The read endpoints answer only for farmId 1; other farms get
 * null or an empty GeneralResponse. The open-door-failure query defaults its swipe window to
 * today, and the image upload stages the file in a temporary file that is deleted once the gateway
 * call returns.
 */
package com.selrivik.video.dhicc.controller.ClientController;

import com.alibaba.fastjson.JSON;
import com.dahuatech.hutool.http.Method;
import com.dahuatech.icc.exception.ClientException;
import com.dahuatech.icc.oauth.http.DefaultClient;
import com.dahuatech.icc.oauth.http.IClient;
import com.dahuatech.icc.oauth.model.v202010.GeneralRequest;
import com.dahuatech.icc.oauth.model.v202010.GeneralResponse;
import com.selrivik.common.utils.StringUtilsWork;
import com.selrivik.video.dhicc.result.R;
import com.selrivik.video.dhicc.util.GetResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * projectName dhicc
 * 人员操作接口
 */

@RestController
@RequestMapping("person")
public class ClientPersonManageController {
//上传图片接口
    @RequestMapping ("/addPersonPicture")
    public R addPersonPicture(@RequestParam(name = "file") MultipartFile multipartFile  ) throws ClientException, IOException {
        // s and e bracket only the copy of the upload into the temporary file; the elapsed
        // milliseconds are printed to stdout.
        long s=System.currentTimeMillis();
        //获取源文件名
        String fileName = multipartFile.getOriginalFilename();
        //在临时目录中创建一个以该文件名结尾的新文件（只取文件名部分，不含目录），不覆盖已有文件
        File file = File.createTempFile("person", new File(fileName).getName());
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The whole upload is read into memory first, then written to the unbuffered file
            // stream one byte per call.
            byte[] ss = multipartFile.getBytes();
            for (int i = 0; i < ss.length; i++) {
                out.write(ss[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure ends the request with an error before any gateway call; the finally
            // block still closes the stream.
            return R.error("图片保存失败");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        long e=System.currentTimeMillis();
        System.out.println(e-s);
        String URL = "/evo-apigw/evo-brm/1.0.0/person/upload/img";
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        HashMap<String, Object> formMap = new HashMap<>();
        // The File object itself is placed in the form map, so the request is sent as multipart
        // form data with the image under the field name file.
        formMap.put("file",file);
        generalRequest.form(formMap);
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        JSONObject jsonObject = JSONObject.fromObject(generalResponse.getResult());
        // The temp file is deleted as soon as doAction returns, before the response is examined,
        // so it is removed whether or not the gateway accepted the image; a failed delete is only
        // printed.
        File f = new File(file.toURI());
        if(f.delete()){
            System.out.println("删除成功");
        }else{
            System.out.println("删除失败");
        }


        // The URL handed back as data is read from the gateway's data.fileUrl and converted to a
        // string.
        Object data = jsonObject.get("data");
        JSONObject jsonObject1 =JSONObject.fromObject(data);
        Object fileUrl = jsonObject1.get("fileUrl");
        return R.ok("请求成功").put("data",fileUrl.toString());
    }



//删除人员接口
    @RequestMapping ("/deletePercon")
    public R deletePercon (@RequestBody Map<String, Object> params1 ) throws ClientException {
        // ids is an unchecked cast; whatever JSON array was sent is forwarded as is under ids.
        List<Integer> ids = (List<Integer>) params1.get("ids");
        String URL = "/evo-apigw/evo-brm/1.2.0/person/delete";
        Map map = new HashMap<>();
        // departmentId is always 1 here, whatever the request contains.
        map.put("departmentId",1);
        map.put("ids", ids);
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        generalRequest.header("Content-Type", "application/json");
        generalRequest.body(JSON.toJSONString(map));
        System.out.println(JSON.toJSONString(map));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        JSONObject jsonObject =JSONObject.fromObject(generalResponse.getResult());
        return R.ok("请求成功").put("data",jsonObject);

    }

    //添加人员的接口
    @RequestMapping ("/addPerson")
    public R addPerson (@RequestBody Map<String, Object> params1 ) throws ClientException {
        // The caller's map is filled in and then forwarded whole, so any paperType, code,
        // paperNumber, phone or id sent by the caller is overwritten.
        params1.put("paperType",111);
        // (Math.random()*9+1)*10000 lies in [10000, 100000), so the int is a five-digit number
        // from 10000 to 99999; for example, a random value of 0.5 gives 55000.
        params1.put("code",(int)((Math.random()*9+1)*10000));
        // The (int) cast needs departmentId to arrive as a JSON integer; it is written back with
        // the same value.
        params1.put("departmentId",(int) params1.get("departmentId"));
        // paperNumber is a fixed prefix followed by a separate five-digit random number.
        params1.put("paperNumber","1101011990d3d" + (int)((Math.random()*9+1)*10000));
        // phone is a fixed long plus another five-digit random number, so only its low digits vary
        // and it is sent as a JSON number.
        params1.put("phone",15171709858L + (int)((Math.random()*9+1)*10000));
        // id is drawn independently of code, so the two generally differ.
        params1.put("id",(int)((Math.random()*9+1)*10000));
        String URL = "/evo-apigw/evo-brm/1.0.0/person/subsystem/add";
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        generalRequest.header("Content-Type", "application/json");
        generalRequest.body(JSON.toJSONString(params1));
        System.out.println(JSON.toJSONString(params1));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        JSONObject jsonObject =JSONObject.fromObject(generalResponse.getResult());
        return R.ok("请求成功").put("data",jsonObject);
    }

//重新上传照片
    @RequestMapping("/addPictureToPerson")
    public GeneralResponse addPicture(@RequestBody Map<String, Object> params1 ) throws ClientException {
        // Wraps a single face entry (type 3, index 1) for the given person and path into the
        // personBiosignatures list and sends it with PUT.
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> value1 = new HashMap<String, Object>();
        // personId must arrive as a JSON integer for the (int) cast to succeed.
        value1.put("personId",(int) params1.get("personId"));
        value1.put("type",3);
        value1.put("index",1);
        value1.put("path",params1.get("path"));
        List<Map<String, Object>> mapList = new ArrayList<>();
        System.out.println(mapList);
        mapList.add(value1);
        params.put("personBiosignatures",mapList);
        String URL = "/evo-apigw/evo-brm/1.0.0/person/subsystem/update-biosignature-face";
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.PUT);
        generalRequest.header("Content-Type", " application/json");
        generalRequest.body(JSON.toJSONString(params));
        System.out.println(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        JSONObject.fromObject(generalResponse.getResult());
        return  generalResponse;
    }

//获取开门失败记录
    @RequestMapping ("/getPersonOpenDoorFail")
    public R getAccidentRecord(@RequestBody Map<String, Object> params1) throws ClientException {
        Integer farmId=(Integer)params1.get("farmId");
        if (farmId!=1){
            // Farms other than 1 get a null body rather than an R.
            return null;
        }
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获取日历对象
        Calendar  c = Calendar.getInstance();
        //创建日期时间
        Date date = new Date();
        //初始化日期对象
        c.setTime(date);
//        24小时制
        c.set(Calendar.HOUR_OF_DAY, 0 );
        c.set(Calendar.MINUTE, 0 );
        c.set(Calendar.SECOND, 0 );
        //获取起始时间
        Date A = c.getTime();
        //格式化起始时间
        String startTime=format.format(A);
        // As above, hour 24 rolls the calendar to the next midnight, so the default window covers
        // today from 00:00:00 to the next day's 00:00:00.
        c.set(Calendar.HOUR, 24 );
        //获取结束时间
        Date d  = c.getTime();
        //格式化结束时间
        String endTime = format.format(d);
        // Defaults apply only when startSwingTime is empty or absent, and they are written into
        // the caller's map, so the same map carries the window to both the record query and the
        // total below.
        if (!StringUtilsWork.isNotEmpty((String) params1.get("startSwingTime"))){
            params1.put("startSwingTime",startTime);
            params1.put("endSwingTime",endTime);
        }
        params1.put("containDomain","1");
        // openResult and containDomain are forced to these values, overriding anything the caller
        // sent.
        params1.put("openResult",0);
        String URL = "/evo-apigw/evo-accesscontrol/1.0.0/card/accessControl/swingCardRecord/bycondition/combined?systime=";
        IClient iClient = new DefaultClient();
        // The current epoch milliseconds follow systime= so every request URL is different.
        GeneralRequest generalRequest = new GeneralRequest(URL+ new Date().getTime(), Method.POST);
        generalRequest.header("Content-Type", " application/json");
        generalRequest.body(JSON.toJSONString(params1));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        JSONObject jsonObject =JSONObject.fromObject(generalResponse.getResult());
        GetResponse getResponse=new GetResponse();
        // total is computed from the start and end now held in params1, so it uses the same
        // defaulted or caller-given window as the record query; the other filters in the body are
        // not passed to it.
        return  R.ok("请求成功").put("data",jsonObject).put("total",getResponse.SendMassageGetPagePersonAlarm((String) params1.get("startSwingTime"),(String)params1.get("endSwingTime"))) ;
    }



//分页获取人员信息
    @RequestMapping ("/ge_person_list")
    public GeneralResponse ge_person_list(@RequestBody Map<String, Object> params) throws ClientException {
        Integer farmId=(Integer)params.get("farmId");
        if (farmId!=1){
            // Farms other than 1 get a null body.
            return null;
        }
        IClient iClient = new DefaultClient();
        GeneralRequest generalRequest = new GeneralRequest("/evo-apigw/evo-brm/1.2.0/person/page", Method.POST);
        generalRequest.header("Content-Type", " application/json");
        // The whole body, farmId included, is forwarded as the query.
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");
        return generalResponse;
    }

    @RequestMapping ("/get_person_record")
    public GeneralResponse get_person_record(@RequestBody Map<String, Object> params) throws ClientException {
        Integer farmId=(Integer)params.get("farmId");
        if (farmId!=1){
            // Unlike the person list, other farms get an empty GeneralResponse rather than null.
            return new GeneralResponse();
        }
        String URL = "/evo-apigw/evo-accesscontrol/1.0.0/card/accessControl/swingCardRecord/bycondition/combined";
        IClient iClient = new DefaultClient();
        System.out.println("开始执行");
        GeneralRequest generalRequest = new GeneralRequest(URL, Method.POST);
        generalRequest.header("Content-Type", " application/json");
        System.out.println(JSON.toJSONString(params));
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        System.out.println("执行结束");
        return generalResponse;
    }

    @RequestMapping ("/get_person_record_totalpage")
    public GeneralResponse get_person_record_totalpage(@RequestBody Map<String, Object> params) throws ClientException {
        Integer farmId=(Integer)params.get("farmId");
        if (farmId!=1){
            return new GeneralResponse();
        }
        String URL = "/evo-apigw/evo-accesscontrol/1.0.0/card/accessControl/swingCardRecord/bycondition/combinedCount?systime=";
        IClient iClient = new DefaultClient();
        String timestamp = String.valueOf(new Date().getTime());
        // The current epoch milliseconds are appended after systime= in the same way as in the
        // failure-record query.
        GeneralRequest generalRequest = new GeneralRequest(URL+timestamp, Method.POST);
        generalRequest.header("Content-Type", " application/json");
        generalRequest.body(JSON.toJSONString(params));
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;
    }

    @RequestMapping ("/get_person_detail")
    public GeneralResponse getPersonDetail(@RequestBody Map<String, Object> params) throws ClientException {
        Integer farmId=(Integer)params.get("farmId");
        if (farmId!=1){
            return new GeneralResponse();
        }
        String URL = "/evo-apigw/evo-accesscontrol/1.0.0/card/accessControl/swingCardRecord/";
        IClient iClient = new DefaultClient();
        // The id from the body is appended to the path, and the POST carries no body.
        String URL_id = URL + params.get("id");
        GeneralRequest generalRequest = new GeneralRequest(URL_id , Method.POST);
        generalRequest.header("Content-Type", " application/json");
        GeneralResponse generalResponse = iClient.doAction(generalRequest, generalRequest.getResponseClass());
        return generalResponse;

    }
}
