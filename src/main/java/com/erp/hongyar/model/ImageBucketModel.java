/*
 * Groups an image list under a bucket name; count is set independently.
 */
package com.erp.hongyar.model;

import java.util.List;

/**
 * 分组实体类
 */
public class ImageBucketModel {
    public String bucketName;//分组名称
    public int count = 0;//图片数量
    public List<ImageItemModel> imageList;//图片列表
}
