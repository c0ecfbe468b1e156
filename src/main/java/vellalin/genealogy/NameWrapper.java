package vellalin.genealogy;

/**
 * Wrapper class to give easy Java access to an individuals name components.
 * This dumb class doesn't do anything about mixing components.
 * 
 *
 */
public class NameWrapper {
  Individual selfIndividual;
  PersonalName personalName;
  
  /**
   * If the lookup fails, personalName stays null and every getter below then throws
   * NullPointerException.
   */
  public NameWrapper(Individual myIndividual) {
    this.selfIndividual = myIndividual;
    try {
      PersonalNamesVector pnv = PersonalNamesVector.getPersonalNames(selfIndividual, selfIndividual.getMyTree());
      // Only the first personal name is used. An empty vector makes firstElement throw, which the
      // catch below swallows.
      this.personalName = (PersonalName)((GenealogyTreeElement)pnv.getVector().firstElement()).
                                                        getGenealogyDataElement();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Get the surname stored in a GEDCOM compatible format.
   * @return Surname within slashes
   */
  public String getSurName() {
    String retval = "//";
    String pn = this.personalName.getPersonalName().getEditableValue().getStringValue();
    // Takes the text between the first and last '/'. "John /Smith/ Jr" gives "/Smith/". With no
    // slash or only one slash, the result stays "//".
    int firstslash = pn.indexOf("/") + 1;
    int lastslash  = pn.lastIndexOf("/");
    if (lastslash > firstslash) {
      retval = "/" +  pn.substring(firstslash, lastslash).trim() + "/";
    }
    // Check the name element to see if it has info
    if (!retval.equalsIgnoreCase("//"))
      return retval;
    // Check the surname element
    String retval2 = this.personalName.getSurName().getEditableValue().getStringValue();
    if (retval2 == null || retval2.equalsIgnoreCase(""))
      return retval;
    else
      return "/" + retval2.trim() + "/";
  }
  /**
   * Get the nick name stored in a GEDCOM compatible format.
   * @return NickName without the square brackets.
   */
  public String getNickName() {
    String retval = "";
    String pn = this.personalName.getPersonalName().getEditableValue().getStringValue();
    // Takes the text between the first '[' and the last ']'. "Bob [Bobby] /Lee/" gives "Bobby".
    int firstslash = pn.indexOf("[") + 1;
    int lastslash  = pn.lastIndexOf("]");
    if (lastslash > firstslash) {
      retval = pn.substring(firstslash, lastslash).trim();
    }
    // Check the name element to see if it has info
    if (!retval.equalsIgnoreCase(""))
      return retval;
    // Check the nick name element
    String retval2 = this.personalName.getNickName().getEditableValue().getStringValue();
    if (retval2 == null || retval2.equalsIgnoreCase(""))
      return retval;
    else
      return retval2;
  }
  /**
   * Get the first name stored in a GEDCOM compatible format.
   * @return FirstName
   */
  public String getFirstName() {
    String retval = "";
    String pn = this.personalName.getPersonalName().getEditableValue().getStringValue();
    int firstslash = 0;
    // Takes the text before the first '/'. No slash (-1) or a leading slash (0) extracts nothing.
    int lastslash  = pn.indexOf("/");
    if (lastslash > firstslash) {
      retval = pn.substring(firstslash, lastslash).trim();
    }
    // Check the name element to see if it has info
    if (!retval.equalsIgnoreCase(""))
      return retval;
    // Check the Prefix element
    String retval2 = this.personalName.getPrefix().getEditableValue().getStringValue();
    if (retval2 == null || retval2.equalsIgnoreCase(""))
      return retval;
    else
      return retval2;
  }
  /**
   * Get the prefix component.
   * @return Prefix with any suffix removed.
   */
  public String getPrefix() {
    String retval = "";
    String pn = this.personalName.getPersonalName().getEditableValue().getStringValue();
    // Takes the text between the last '/' and the first '{'. "John /Smith/ Dr {Jr}" gives "Dr".
    // Without '{' the bound is -1 and nothing is extracted.
    int firstslash = pn.lastIndexOf("/") + 1;
    int lastslash  = pn.indexOf("{");
    if (lastslash > firstslash) {
      retval = pn.substring(firstslash, lastslash).trim();
    }
    // Check the name element to see if it has info
    if (!retval.equalsIgnoreCase(""))
      return retval;
    // Check the Prefix element
    String retval2 = this.personalName.getPrefix().getEditableValue().getStringValue();
    if (retval2 == null || retval2.equalsIgnoreCase(""))
      return retval;
    else
      return retval2;
  }
  /**
   * Get the suffix component.
   * @return Suffix without the curly braces
   */
  public String getSuffix() {
    String retval = "";
    String pn = this.personalName.getPersonalName().getEditableValue().getStringValue();
    // Takes the text between the first '{' and the last '}'. "{Jr}" gives "Jr".
    int firstslash = pn.indexOf("{") + 1;
    int lastslash  = pn.lastIndexOf("}");
    if (lastslash > firstslash) {
      retval = pn.substring(firstslash, lastslash).trim();
    }
    // Check the name element to see if it has info
    if (!retval.equalsIgnoreCase(""))
      return retval;
    // Check the Suffix element
    String retval2 = this.personalName.getSuffix().getEditableValue().getStringValue();
    if (retval2 == null || retval2.equalsIgnoreCase(""))
      return retval;
    else
      return retval2;
  }
  /**
   *  Get the name formatted as Lastname Suffix, Prefix FirstName [Nick Name]
   *  followed by the birth and death years.
   * @return Lastname Suffix, Prefix FirstName [Nick Name]
   */
  public String getLastFirst() {
    // Empty parts keep their separators, so the comma and the "[]" always appear.
    String retval = getSurName() + " " + 
                    getSuffix() + ", " + 
                    getPrefix() + " " +
                    getFirstName() + " [" +
                    getNickName() + "] " + 
                    selfIndividual.getMyBirthDeathYearsString();
    return retval;
   
  }
}
