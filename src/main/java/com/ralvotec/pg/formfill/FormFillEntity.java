package com.ralvotec.pg.formfill;

import flexjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the JSON stored in the form-fill "data" column: name, description and the sections.
 * setSections lets flexjson fill the list, typed so that the Section factory applies.
 */
@JSON(include = false)
public class FormFillEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name = "";
	private String description = "";
	private List<Section> sections = new ArrayList<Section>();
    @JSON(include = true)
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
    @JSON(include = true)
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
    @JSON(include = true)
	public List<Section> getSections() {
		return sections;
	}
	public void setSections(List<Section> sections) {
		this.sections = sections;
	}
	/**
	 * Recreates the list after setSections(null), so adding never fails on null.
	 */
	public void addSection(Section section) {
		if (sections == null)
			sections = new ArrayList<Section>();
		sections.add(section);
	}
}
