/*
 * Hands an LLIOcommon to its ALLIOCommon parent and prints a console line before and after each
 * inherited dmcAddMetaDataObject call.
 */
package planck.idis;

public class MyLLIO extends ALLIOCommon{


	public MyLLIO(LLIOcommon iface){
		super(iface);
	}
  


	public void dmcAddMetaDataObject(Object metaDataObj, Object objectRef){
		System.out.println("vorher");
		// The second print appears only if this inherited call returns without throwing.
		super.dmcAddMetaDataObject(metaDataObj, objectRef);
		System.out.println("nacher");
		
		
	}

	
}
