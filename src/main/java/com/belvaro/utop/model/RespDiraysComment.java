/*
 * Extends UtopBaseQuery with one list of DirayMessComment, held by reference and null until set.
 */
package com.belvaro.utop.model;

import java.util.List;

public class RespDiraysComment extends UtopBaseQuery {
	private List<DirayMessComment> diaryComments;

	public List<DirayMessComment> getDiaryComments() {
		return diaryComments;
	}

	public void setDiaryComments(List<DirayMessComment> diaryComments) {
		this.diaryComments = diaryComments;
	}

}
