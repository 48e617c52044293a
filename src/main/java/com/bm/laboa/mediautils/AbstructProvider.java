/*
 * Declares one method that hands back a list of media data.
 */
package com.bm.laboa.mediautils;

import java.util.List;

/**
 * 
 *         类功能说明: 所有媒体文件数据提供
 */
public interface AbstructProvider {
	public List<?> getList();
}
