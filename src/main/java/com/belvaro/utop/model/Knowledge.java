/*
 * Serializable record of one knowledge item: a numeric id, a title, a description, paths for a
 * logo and for the item's detail, and a second int id, objId. The accessors only store and return
 * the values, with no checks.
 */
package com.belvaro.utop.model;

import java.io.Serializable;

public class Knowledge implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int knowledgeID;
	private String knowledgeTitle;
	private String knowledgeDescription;
	private String knowledgeLogoPath;
	private String knowledgeInfoPath;
	/**
	 * Separate from knowledgeID; both default to 0, which this class does not treat specially.
	 */
	private int objId;

	public int getObjId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public int getKnowledgeID() {
		return knowledgeID;
	}

	public void setKnowledgeID(int knowledgeID) {
		this.knowledgeID = knowledgeID;
	}

	public String getKnowledgeTitle() {
		return knowledgeTitle;
	}

	public void setKnowledgeTitle(String knowledgeTitle) {
		this.knowledgeTitle = knowledgeTitle;
	}

	public String getKnowledgeDescription() {
		return knowledgeDescription;
	}

	public void setKnowledgeDescription(String knowledgeDescription) {
		this.knowledgeDescription = knowledgeDescription;
	}

	public String getKnowledgeLogoPath() {
		return knowledgeLogoPath;
	}

	public void setKnowledgeLogoPath(String knowledgeLogoPath) {
		this.knowledgeLogoPath = knowledgeLogoPath;
	}

	public String getKnowledgeInfoPath() {
		return knowledgeInfoPath;
	}

	public void setKnowledgeInfoPath(String knowledgeInfoPath) {
		this.knowledgeInfoPath = knowledgeInfoPath;
	}

}
