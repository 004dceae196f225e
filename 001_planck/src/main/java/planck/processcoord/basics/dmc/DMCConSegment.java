package planck.processcoord.basics.dmc;

import planck.idis.LLIOcommon;
import planck.processcoord.basics.BasicConSegment;
import planck.processcoord.basics.DMCUtils;

/**
*	contrary to the simple segment of the Planlist this one knows
*   whether it is rectangle or line(bitmap-wise)
*
*/
public class DMCConSegment extends BasicConSegment {

  /** for serialization compatibility
   */
      private static final long serialVersionUID = -3819075985498253670L;

      /**
      *     kinetic method read the segment from the repository data source descriptor
			*     @param num counter to read out indexed values
      *
      */
       public boolean read(LLIOcommon adapt, Object descriptor, int num) throws Exception {
           boolean erg=false;
           String nam,key,zw;

           // Prefix for all keys of this segment, e.g. num 3 gives "Seg_3_xanf".
           nam="Seg_"+Integer.toString(num);

           // The "_Rect" entry marks whether a segment with this index exists; save writes it for
           // every segment.
           key=nam+"_Rect";
           zw=DMCUtils.dmcGetMetaValue(adapt,descriptor,key);

           // Without the marker the fields stay unchanged and false is returned, which callers can
           // use to stop reading.
           if(zw!=null)	{
               key = nam + "_xanf";
               // A value that is not an integer throws NumberFormatException, and the exception
               // leaves read.
               xanf = Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt, descriptor, key));
               key= nam+"_yanf";
               yanf=Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt,descriptor,key));

               key= nam+"_xend";
               xend=Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt,descriptor,key));
               key= nam+"_yend";
               yend=Integer.parseInt(DMCUtils.dmcGetMetaValue(adapt,descriptor,key));

               // Anything other than exactly "false" counts as true.
               if (zw.compareTo("false")==0)
                   Rect=false;
               else
                   Rect=true;

               key= nam+"_halt";
               zw=DMCUtils.dmcGetMetaValue(adapt,descriptor,key);
               if (zw.compareTo("false")==0)
                   halt=false;
               else
                   halt=true;
               erg=true;
           }

           return erg;
       }

      /**
      *     kinetic method save the segment in the repository data source descriptor
			*     @param num counter to index the saved values
      *
      */
       public void save(LLIOcommon adapt, Object descriptor, int num) throws Exception {

           String nam,key;
           nam="Seg_"+Integer.toString(num);

           // Keys must match those read expects for the same num.
           key= nam+"_xanf";
           adapt.dmcSetMetaValue(descriptor,key,Integer.toString(xanf),DMCUtils.getStringCons(adapt));
           key= nam+"_yanf";
           adapt.dmcSetMetaValue(descriptor,key,Integer.toString(yanf),DMCUtils.STRING);

           key= nam+"_xend";
           adapt.dmcSetMetaValue(descriptor,key,Integer.toString(xend),DMCUtils.STRING);
           key= nam+"_yend";
           adapt.dmcSetMetaValue(descriptor,key,Integer.toString(yend),DMCUtils.STRING);

           key= nam+"_Rect";
           adapt.dmcSetMetaValue(descriptor,key,Boolean.toString(Rect),DMCUtils.STRING);

           key= nam+"_halt";
           adapt.dmcSetMetaValue(descriptor,key,Boolean.toString(halt),DMCUtils.STRING);

       }

   }
