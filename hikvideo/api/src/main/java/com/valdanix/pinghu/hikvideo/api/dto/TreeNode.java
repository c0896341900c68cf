/*
 * Generic tree node holding one value; addChild creates the child list on first use, so a leaf's
 * children stays null.
 */
package com.valdanix.pinghu.hikvideo.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
@ApiModel("树节点")
public class TreeNode<T> {

    @ApiModelProperty("节点数据")
    private T data;

    @ApiModelProperty("子节点")
    private List<TreeNode> children;

    public void addChild(TreeNode child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }
}
