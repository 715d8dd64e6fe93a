package com.mivito.mobileoa.event;

import com.mivito.mobileoa.entity.MissionInfo;

import java.util.List;

/**
 * 随访任务事件
 * */
public class MissionEvent {
    public List<MissionInfo> list;//任务数据集合
    public MissionInfo missionInfo;//任务数据
    /**
     * list and missionInfo may be set independently of each other.
     */
    public int type;//1新增 2 编辑
}
