/*
 * Message text templates whose %s slots are filled by position, as with String.format, so the
 * count and order of arguments must match each template.
 */
package com.valdanix.pinghu.business.api.enums.msg;

public interface MsgTemplate {

    String EWC_LIQUID = "【液位预警】：%s%s%s当前液位%s米，超过%s阈值";

    String EWC_FAULT = "【设备故障】：%s%s设备故障";

    String EWC_OFFLINE = "【采集失败】：%s%s数据采集失败";

    String EWC_RELIEVE_LIQUID = "【液位预警解除】：%s%s%s当前液位%s米，已解除预警";

    String EWC_RELIEVE_FAULT = "【设备故障解除】：%s%s已正常运行，预警解除";

    String EWC_RELIEVE_OFFLINE = "【采集失败解除】：%s%s数据采集正常，预警解除";

    /**
     * Has no slots and needs no arguments.
     */
    String EVENT_PROCESS = "【待办事件提醒】：您有一条待办事件，请前往事件中心处理";

    String EVENT_AUTO_DISTRIBUTE_LIQUID = "【紧急事件-液位预警】：%s%s%s当前液位%s米，超过自动派发%s阈值";

    String EVENT_AUTO_DISTRIBUTE_FAULT = "【紧急事件-设备故障】：%s%s设备故障，请尽快处理！";

    String EVENT_AUTO_DISTRIBUTE_OFFLINE = "【紧急事件-采集失败】：%s%s数据采集失败，请尽快处理！";
}
