package com.solvano.tenatapp.tool.response;

import java.util.List;

/**
 * 后端接口的统一返回体
 * The backend answers every inner request with this shape: status "success" on success (any other
 * value, or none, is a failure whose reason is in message), and the payload in object, list and
 * count. HttpTool parses it against the raw class, so object and list hold Jackson's maps and
 * lists; callers convert them with JsonTool.OBJECT_MAPPER.convertValue.
 */
public class InnerResponse<T> {
    private static final String SUCCESS = "success";

    private String status;    //状态，success:成功
    private String message;    //提示信息
    private T object;    //单个对象
    private List<T> list;    //列表
    private int count;    //总条数，分页用

    /**
     * 请求是否失败
     */
    public boolean failed() {
        return !SUCCESS.equals(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
