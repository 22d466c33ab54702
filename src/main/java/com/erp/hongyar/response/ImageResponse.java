/*
 * Serializable wrapper for a list of PosterImageModel entries; the list starts empty, not null,
 * though setList can replace it with anything.
 */
package com.erp.hongyar.response;

import com.erp.hongyar.model.PosterImageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private List<PosterImageModel> list = new ArrayList<PosterImageModel>();


	public List<PosterImageModel> getList() {
		return list;
	}

	public void setList(List<PosterImageModel> list) {
		this.list = list;
	}
}
