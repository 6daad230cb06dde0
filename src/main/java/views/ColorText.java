/*
 * Holds one styled text segment: text, color, size in sp and two integer positions. Its
 * package-level fields are read directly by ChatTextView when building spans.
 */
package views;

public class ColorText
{
    @Override
    public String toString()
    {
        return "ColorText [text=" + text + ", color=" + color + ", textSize="
                + textSize + ", postion=" + position+ ", clickpos=" + clickPosition
                + "]";
    }

    public CharSequence getText() {
        return text;
    }
    public int getClickpos() {
        return clickPosition;
    }

    public void setClickpos(int clickpos) {
        this.clickPosition = clickpos;
    }


    /**
     * Leaves clickPosition at its default of 0.
     */
    public ColorText(CharSequence text, int color, int textSize, int postion)
    {
        super();
        this.text = text;
        this.color = color;
        this.textSize = textSize;
        this.position=postion;
    }

    public ColorText(CharSequence text, int color, int textSize, int postion, int clickpos)
    {
        super();
        this.text = text;
        this.color = color;
        this.textSize = textSize;
        this.position=postion;
        this.clickPosition=clickpos;
    }

    public int getPostion() {
        return position;
    }

    public void setPostion(int postion) {
        this.position = postion;
    }
    /**
     * position and clickPosition are only stored here and exposed through the getters and
     * toString.
     */
    int position,clickPosition;
    CharSequence text;
    int color;
    int textSize;
}
