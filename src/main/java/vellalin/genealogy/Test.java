/*
 * Provides a method that reads a GenealogyTreeElement's data element and that element's tree.
 */
package vellalin.genealogy;

public class Test
{
public Test()
{
}



public GenealogyDataElement whoIsThisThingInTree( GenealogyTreeElement gte )
{
GenealogyDataElement result = null ;
    gte.getGenealogyDataElement().getMyTree() ;

    return result ;
}
}
