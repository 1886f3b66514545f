package app.talnolor

import java.util.LinkedHashSet

// kind 0 builds an ArrayList, any other kind a LinkedHashSet
class ListSerializer(element:KSerializer<Any?>,val kind:Int):CollectionSerializer<Any?,Any,Any?>(element){
/**
 * The descriptor kind is 1 for every nonzero kind, matching the builders, which treat every nonzero kind as a set.
 */
override val descriptor:SerialDescriptor=CollectionDescriptor(element.descriptor,if(kind!=0)1 else 0)
override fun newBuilder():Any=when(kind){0->ArrayList<Any?>() else->LinkedHashSet<Any?>()}
override fun builderSize(builder:Any?):Int=when(kind){0->(builder as ArrayList<*>).size else->(builder as LinkedHashSet<*>).size}
override fun toBuilder(o:Any?):Any=when(kind){0->ArrayList(o as Collection<Any?>) else->LinkedHashSet(o as Collection<Any?>)}
override fun build(builder:Any?):Any=when(kind){0->builder as ArrayList<*> else->builder as LinkedHashSet<*>}
/**
 * Sets ignore the index and drop duplicate elements; lists insert at the given position.
 */
override fun insertElement(index:Int,builder:Any?,element:Any?){when(kind){0->(builder as ArrayList<Any?>).add(index,element) else->{(builder as LinkedHashSet<Any?>).add(element)}}}}
