/*
 * Describes one question entry by its type, id and display text, each a string at JCE tags 1 to 3.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QuestionElement extends JceStruct {
	public QuestionElement() {

	}

	public QuestionElement(String type, String question_id,
			String question_display_text) {
		this.type = type;
		this.question_id = question_id;
		this.question_display_text = question_display_text;
	}

    public String type = "";
    public String question_id = "";
    public String question_display_text = "";

	@Override
	public void writeTo(JceOutputStream _os) {
		// Each field is written only when non-null, so a null field produces no tag. Because
		// readFrom treats all three tags as optional, such a record still decodes.
		if (null != type) {
            _os.write(type, 1);
        }
		if (null != question_id) {
            _os.write(question_id, 2);
        }
		if (null != question_display_text) {
            _os.write(question_display_text, 3);
        }
	}

	@Override
	public void readFrom(JceInputStream _is) {
		type = _is.readString(1, false);
		question_id = _is.readString(2, false);
		question_display_text = _is.readString(3, false);
	}

}
