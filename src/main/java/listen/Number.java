/*
 * Holds one spoken unit, namely a written form, its word and its IPA, and derives the .wav file
 * name that voices it. Each constructor chooses which text the file name comes from, replacing
 * spaces with underscores and appending .wav. The one exception is the three-argument form given a
 * ready file name. toString returns the written form, so a list of these prints as its written
 * words.
 */
package listen;

import u.A;

public class Number
{
  public String written;
  public String spoken;
  public String spoken_ipa;
  public String voiceFilename;
  
  public Number (String _written, String _spoken_ipa)
  {
    written = _written;
    spoken_ipa = _spoken_ipa;

    // For example, ("zero", "ˈzɪər roʊ") gives zero.wav. The IPA is used instead when written does
    // not start with a Latin letter, or when written is "x" and the IPA does start with one.
    if ( written.equalsIgnoreCase("x") && isAscii (_spoken_ipa))
      voiceFilename = _spoken_ipa.replaceAll(" ", "_") + ".wav";
    else if (! isAscii (written))
      voiceFilename = spoken_ipa.replaceAll(" ", "_") + ".wav";
    else
      voiceFilename = written.replaceAll (" ", "_") + ".wav";
  }

  public Number (String _written)
  {
    written = _written;
    voiceFilename = written.replaceAll (" ", "_") + ".wav";
  }

  public Number(String _written, String _spoken, String _spoken_ipa)
  {
    written = _written;
    spoken = _spoken;

    // A third argument whose first '.' sits four characters from the end, such as a name ending in
    // ".wav", is taken as the file name.
    if (_spoken_ipa.indexOf (".") > -1 && _spoken_ipa.indexOf (".") == (_spoken_ipa.length () - 4))
    {
      voiceFilename = _spoken_ipa;
      spoken_ipa = spoken;
    }
    else
    {
      spoken_ipa = _spoken_ipa;
      voiceFilename = A.s (spoken.replaceAll (" ", "_"), ".wav");
    }
  }

  public Number (char _written, String _spoken)
  {
    written = "" + _written;
    spoken = _spoken;
    voiceFilename = spoken.replaceAll (" ", "_") + ".wav";
  }

  public String toString ()
  {
    return written;
  }
  
  /**
   * Decides by the first character alone: true only for a Latin letter, and false for an empty
   * string.
   */
  public boolean isAscii(String text)
  {
    char c = 0;
    for (int i = 0; i < text.length(); i++)
    {
      c = text.charAt(i);
      if ( (c>='a' && c<='z') || (c>='A' && c<='Z') )
        return true;
      else
        return false;
    }
    return false;
  }


}
