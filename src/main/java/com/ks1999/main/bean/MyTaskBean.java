/*
 * String holder for one claimed task, read by MyTaskAdapter: task_name, the reward in
 * reward_mi_count, and create_time and end_time as the start and end of the task.
 */
package com.ks1999.main.bean;

/**
 * 我领取的任务：奖励和起止时间
 */
public class MyTaskBean {

    private String task_name;
    /**
     * Kept as text; MyTaskAdapter puts a plus sign in front of it for display.
     */
    private String reward_mi_count;
    private String create_time;
    private String end_time;

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getReward_mi_count() {
        return reward_mi_count;
    }

    public void setReward_mi_count(String reward_mi_count) {
        this.reward_mi_count = reward_mi_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
