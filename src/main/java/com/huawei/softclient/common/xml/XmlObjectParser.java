/*
 * Builds an object of a given root class from XML by reflection, using either the Android pull
 * parser or SAX. The static parseXml overloads create a parser for the root class and an optional
 * abort rule, then feed element events into a SimpleParserProxyImpl, which the pull loop drives
 * directly and the SAX Handler drives after buffering text. The proxy keeps three structures in
 * step: a PathStack of open element names, a ClassMapping from dotted path to the class built at
 * that path, and a stack of objects being filled. Each child element is matched to a field of the
 * enclosing class, first by @Element name and then by Java field name. Leaf text is converted to
 * the field's type and set through its setter, while object and list fields get new instances
 * pushed on the stack. After each leaf value the rule may abort the parse, and the partly filled
 * root object is then returned.
 */
package com.huawei.softclient.common.xml;

import android.util.Log;
import android.util.Xml;

import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.ReflectUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.simpleframework.xml.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML 对象解析器
 *
 */
public class XmlObjectParser<T> {
    /**
     * XML解析的算法
     */
    public enum XmlParserAlgorithm {
        /**
         * Accepted by the enum but not by parseXml, which throws UnsupportedOperationException for
         * it.
         */
        DOM,

        PULL,

        SAX
    }

    /** 日志标签 */
    private static final String TAG = "===========XmlObjectParser============";

    /** xml根节点对应的类 */
    private Class<T> rootClazz;

    /**
     * Optional abort rule; null until set, and getParseRule replaces null with an EmptyParseRule
     * on first use.
     */
    private XmlParseRule<T> parseRule;

    /**
     * 构造方法
     * 
     * @param rootClazz
     *            xml根节点对应的类
     */
    XmlObjectParser(Class<T> rootClazz) {
        // Only the root class is stored here; the path, class and object stacks live in a proxy
        // created afresh by each parse call, so one instance can run several parses.
        this.rootClazz = rootClazz;
    }

    /**
     * 解析XML
     * 
     * @param <RespType>
     *            最终解析出来的结果类型
     * @param inputStream
     *            最终需要解析的XML输入流
     * @param rootClazz
     *            xml根节点对应的类
     * @return 解析的结果
     */
    public static <RespType> RespType parseXml(InputStream inputStream, Class<RespType> rootClazz) {
        // Defaults to the pull parser with no abort rule.
        return parseXml(inputStream, rootClazz, XmlParserAlgorithm.PULL);
    }

    /**
     * 解析XML
     * 
     * @param <RespType>
     *            最终解析出来的结果类型
     * @param inputStream
     *            最终需要解析的XML输入流
     * @param rootClazz
     *            xml根节点对应的类
     * @param algorithm
     *            解析XML的算法
     * @return 解析的结果
     */
    public static <RespType> RespType parseXml(InputStream inputStream, Class<RespType> rootClazz,
        XmlParserAlgorithm algorithm) {
        // A null rule is later replaced by EmptyParseRule in getParseRule.
        return parseXml(inputStream, rootClazz, algorithm, null);
    }

    /**
     * 解析XML
     * 
     * @param <RespType>
     *            最终解析出来的结果类型
     * @param inputStream
     *            最终需要解析的XML输入流
     * @param rootClazz
     *            xml根节点对应的类
     * @param algorithm
     *            解析XML的算法
     * @param rule
     *            XML解析规则
     * @return 解析的结果
     */
    public static <RespType> RespType parseXml(InputStream inputStream, Class<RespType> rootClazz,
        XmlParserAlgorithm algorithm, XmlParseRule<RespType> rule) {
        RespType respObj;

        XmlObjectParser<RespType> parser = new XmlObjectParser<RespType>(rootClazz);
        parser.setParseRule(rule);
        // SAX and PULL share the same SimpleParserProxyImpl logic; DOM and a null algorithm both
        // reach the else branch and throw.
        if (algorithm == XmlParserAlgorithm.SAX) {
            respObj = parser.saxParseXml(inputStream);
        } else if (algorithm == XmlParserAlgorithm.PULL) {
            respObj = parser.pullParseXml(inputStream);
        } else {
            throw new UnsupportedOperationException("目前只支持SAX解析和PULL解析");
        }
        return respObj;
    }

    /**
     * 解析XML
     * 
     * @param <RespType>
     *            最终解析出来的结果类型
     * @param inputStream
     *            最终需要解析的XML输入流
     * @param rootClazz
     *            xml根节点对应的类
     * @param rule
     *            XML解析规则
     * @return 解析的结果
     */
    public static <RespType> RespType parseXml(InputStream inputStream, Class<RespType> rootClazz,
        XmlParseRule<RespType> rule) {
        return parseXml(inputStream, rootClazz, XmlParserAlgorithm.PULL, rule);
    }

    /**
     * 解析XML
     * 
     * @param <RespType>
     *            最终解析出来的结果类型
     * @param xmlText
     *            最终需要解析的XML文本
     * @param rootClazz
     *            xml根节点对应的类
     * @return 解析的结果
     */
    public static <RespType> RespType parseXml(String xmlText, Class<RespType> rootClazz) {
        return parseXml(xmlText, rootClazz, XmlParserAlgorithm.PULL);
    }

    /**
     * 解析XML
     * 
     * @param <RespType>
     *            最终解析出来的结果类型
     * @param xmlText
     *            最终需要解析的XML文本
     * @param rootClazz
     *            xml根节点对应的类
     * @param algorithm
     *            解析XML的算法
     * @return 解析的结果
     */
    public static <RespType> RespType parseXml(String xmlText, Class<RespType> rootClazz, XmlParserAlgorithm algorithm) {
        return parseXml(xmlText, rootClazz, algorithm, null);
    }

    /**
     * 解析XML
     * 
     * @param <RespType>
     *            最终解析出来的结果类型
     * @param xmlText
     *            最终需要解析的XML文本
     * @param rootClazz
     *            xml根节点对应的类
     * @param algorithm
     *            解析XML的算法
     * @param rule
     *            解析规则
     * @return 解析的结果
     */
    public static <RespType> RespType parseXml(String xmlText, Class<RespType> rootClazz,
        XmlParserAlgorithm algorithm, XmlParseRule<RespType> rule) {
        RespType respObj;

        XmlObjectParser<RespType> parser = new XmlObjectParser<RespType>(rootClazz);
        parser.setParseRule(rule);
        // Same dispatch as the stream version, but the pull parser reads through a StringReader
        // and SAX uses Xml.parse on the String, so no encoding is given.
        if (algorithm == XmlParserAlgorithm.SAX) {
            respObj = parser.saxParseXml(xmlText);
        } else if (algorithm == XmlParserAlgorithm.PULL) {
            respObj = parser.pullParseXml(xmlText);
        } else {
            throw new UnsupportedOperationException("目前只支持SAX解析和PULL解析");
        }
        return respObj;
    }

    /**
     * 解析XML
     * 
     * @param <RespType>
     *            最终解析出来的结果类型
     * @param xmlText
     *            最终需要解析的XML文本
     * @param rootClazz
     *            xml根节点对应的类
     * @param rule
     *            解析规则
     * @return 解析的结果
     */
    public static <RespType> RespType parseXml(String xmlText, Class<RespType> rootClazz, XmlParseRule<RespType> rule) {
        return parseXml(xmlText, rootClazz, XmlParserAlgorithm.PULL, rule);
    }

    /**
     * 通过注解获取字段
     * 
     * @param allFields
     *            所有字段 的集合
     * @param anno
     *            注解的值
     * @return 字段
     */
    private static Field findFieldByAnno(List<Field[]> allFields, String anno) {
        if (allFields == null) {
            return null;
        }

        // The hierarchy is searched in list order and the first field whose @Element name equals
        // the tag wins; fields without the annotation are skipped.
        for (Field[] fs : allFields) {
            if (fs == null) {
                continue;
            }

            for (Field f : fs) {
                Element e = f.getAnnotation(Element.class);
                if ((e != null) && anno.equals(e.name())) {
                    return f;
                }
            }
        }

        return null;
    }

    /**
     * 通过名称获取字段
     * 
     * @param allFields
     *            所有字段 的集合
     * @param name
     *            名字
     * @return 字段
     */
    private static Field findFieldByName(List<Field[]> allFields, String name) {
        if (allFields == null) {
            return null;
        }

        for (Field[] fs : allFields) {
            if (fs == null) {
                continue;
            }
            for (Field f : fs) {
                if (name.equals(f.getName())) {
                    return f;
                }
            }
        }

        return null;
    }

    private static Field getFieldByName(Class<?> clazz, String name) {
        List<Field[]> allFields = ReflectUtil.getDeclaredFieldsIncludeInherit(clazz);

        Field f = findFieldByAnno(allFields, name);
        if (f == null) {
            f = findFieldByName(allFields, name);
        }

        return f;
    }

    /**
     * 获取指定类中字段对应的GETTER方法。
     * XML解析FIELD属性用。
     * 
     * @param clazz
     *            类
     * @param name
     *            字段名称
     * @return GETTER方法
     * @throws IllegalArgumentException
     *             当字段不存在或获取GETTER方法失败时抛出
     */
    private static Method getGetter(Class<?> clazz, String name) {
        if (StringUtil.isNullOrEmpty(name)) {
            throw new IllegalArgumentException("类没有被正确定义");
        }

        // 先判断类中是否有对应的字段
        try {
            // Every failure, including the missing-field exception thrown just below, lands in the
            // catch and is logged, then rethrown as an IllegalArgumentException wrapping the
            // cause.
            Field f = getFieldByName(clazz, name);
            if (f == null) {
                throw new IllegalArgumentException("类没有被正确定义");
            }

            return ReflectUtil.getGetter(f);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            throw new IllegalArgumentException("类没有被正确定义", ex);
        }
    }

    /**
     * 获取指定类中字段对应的SETTER方法。
     * XML解析FIELD属性用。
     * 
     * @param clazz
     *            类
     * @param name
     *            字段名称
     * @return SETTER方法
     * @throws IllegalArgumentException
     *             当字段不存在或获取SETTER方法失败时抛出
     */
    private static Method getSetter(Class<?> clazz, String name) {
        if (StringUtil.isNullOrEmpty(name)) {
            throw new IllegalArgumentException("类没有被正确定义");
        }

        // 先判断类中是否有对应的字段
        try {
            // Same lookup and error wrapping as getGetter, but returning the setter for the field.
            Field f = getFieldByName(clazz, name);
            if (f == null) {
                throw new IllegalArgumentException("类没有被正确定义");
            }

            return ReflectUtil.getSetter(f);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            throw new IllegalArgumentException("类没有被正确定义", ex);
        }
    }

    /**
     * 获取GETTER方法的值
     * 
     * @param object
     *            对象
     * @param name
     *            属性名
     * @return 值
     * @throws IllegalArgumentException
     *             GETTER方法获取或调用失败时，抛出
     */
    private static Object getValue(Object object, String name) {
        // The field search is redone on every call, once per leaf value or list access.
        Method getMethod = getGetter(object.getClass(), name);
        try {
            // Getters take no arguments; an invocation failure, including an exception thrown by
            // the getter itself, is wrapped as IllegalArgumentException.
            return getMethod.invoke(object, (Object[])null);
        } catch (Exception ex) {
            Log.e(TAG, "类没有被正确定义", ex);
            throw new IllegalArgumentException("类没有被正确定义", ex);
        }
    }

    /**
     * 调用SETTER方法
     * 
     * @param object
     *            对象
     * @param name
     *            属性名
     * @param param
     *            入参对象（注意类型！）
     * @throws IllegalArgumentException
     *             SETTER方法获取或调用失败时，抛出
     */
    private static void setValue(Object object, String name, Object param) {
        Method setMethod = getSetter(object.getClass(), name);
        try {
            // The param must fit the setter's parameter type, with unboxing allowed; Method.invoke
            // rejects a mismatch, which surfaces here as IllegalArgumentException.
            setMethod.invoke(object, param);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
            throw new IllegalArgumentException("类没有被正确定义", ex);
        }
    }

    // ============实例方法===========

    /**
     * PULL算法解析XML
     * 
     * @param inputStream
     *            最终需要解析的XML输入流
     * @return 结果类型
     */
    T pullParseXml(InputStream inputStream) {
        T respObj;

        try {
            XmlPullParser parser = Xml.newPullParser();
            // The stream is decoded with the given UTF-8 encoding rather than one detected from
            // the input.
            parser.setInput(inputStream, "UTF-8");

            respObj = pullParseXml0(parser);
        } catch (XmlPullParserException ex) {
            Log.e(TAG, "解析失败！", ex);
            // Syntax and read errors reach the caller as IllegalArgumentException with the
            // original as cause.
            throw new IllegalArgumentException(ex.getMessage(), ex);
        } catch (IOException ex) {
            Log.e(TAG, "解析失败！", ex);
            throw new IllegalArgumentException(ex.getMessage(), ex);
        } catch (AbortException ex) {
            // An abort requested by the parse rule is not an error: the partly built root object
            // carried by the exception becomes the result. Other runtime exceptions, such as the
            // IllegalArgumentException from startElement, pass to the caller.
            respObj = (T)ex.getParseResult();
        }

        return respObj;
    }

    /**
     * PULL算法解析XML
     * 
     * @param xmlText
     *            最终需要解析的XML字符串
     * @return 结果类型
     */
    T pullParseXml(String xmlText) {
        T respObj;

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xmlText));

            respObj = pullParseXml0(parser);
        } catch (XmlPullParserException ex) {
            Log.e(TAG, "解析失败！", ex);
            throw new IllegalArgumentException(ex.getMessage(), ex);
        } catch (IOException ex) {
            Log.e(TAG, "解析失败！", ex);
            throw new IllegalArgumentException(ex.getMessage(), ex);
        } catch (AbortException ex) {
            respObj = (T)ex.getParseResult();
        }

        return respObj;
    }

    /**
     * SAX算法解析XML
     * 
     * @param inputStream
     *            最终需要解析的XML输入流
     * @return 结果类型
     */
    T saxParseXml(InputStream inputStream) {
        T respObj;

        try {
            // A fresh Handler, and with it a fresh proxy, for each call.
            Handler handler = new Handler();
            Xml.parse(inputStream, Xml.Encoding.UTF_8, handler);

            // Read only after Xml.parse returns, once the whole document has been processed.
            respObj = handler.getResult();
        } catch (SAXException e) {
            Log.e(TAG, "解析失败！", e);
            throw new IllegalArgumentException(e.getMessage(), e);
        } catch (IOException e) {
            Log.e(TAG, "解析失败！", e);
            throw new IllegalArgumentException(e.getMessage(), e);
        } catch (AbortException ex) {
            respObj = (T)ex.getParseResult();
        }

        return respObj;
    }

    T saxParseXml(String xmlText) {
        T respObj;

        Handler handler = new Handler();
        try {
            // Xml.parse on a String declares only SAXException, hence no IOException branch here.
            Xml.parse(xmlText, handler);
            respObj = handler.getResult();
        } catch (SAXException ex) {
            Log.e(TAG, "解析失败！", ex);
            throw new IllegalArgumentException(ex.getMessage(), ex);
        } catch (AbortException ex) {
            respObj = (T)ex.getParseResult();
        }

        return respObj;
    }

    void setParseRule(XmlParseRule<T> rule) {
        parseRule = rule;
    }

    private XmlParseRule<T> getParseRule() {
        // Lazily creates the default rule so text() can call checkAbort without a null check.
        if (parseRule == null) {
            parseRule = new EmptyParseRule<T>();
        }

        return parseRule;
    }

    /**
     * PULL算法解析XML
     * 
     * @param parser
     *            PULL算法解析器
     * @return 结果类型
     */
    private T pullParseXml0(XmlPullParser parser) throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();

        // One proxy per parse holds all path, class and object state; its result is the root
        // object created at the first start tag.
        XmlSimpleParserProxy<T> simpleParserProxy = new SimpleParserProxyImpl();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_DOCUMENT) {
                simpleParserProxy.startDocument();
            }

            else if (eventType == XmlPullParser.END_DOCUMENT) {
                simpleParserProxy.endDocument();
            }

            else if (eventType == XmlPullParser.START_TAG) {
                // TEXT and other events match no branch and are skipped; element text is read only
                // through nextText for leaf elements.
                String tagName = parser.getName();
                simpleParserProxy.startElement(tagName);

                // 当前标签没有子标签，直接读文本
                if (simpleParserProxy.isLeafElement(tagName)) {
                    // startElement has just set the leaf flag for scalar fields and value arrays.
                    // nextText consumes the text and the closing tag, so endElement is called here
                    // by hand and next() then moves past that END_TAG. For <age>30</age> this
                    // yields "30"; an empty element yields "" and, unlike the SAX path, still
                    // reaches text(). A leaf element containing child tags makes nextText throw
                    // XmlPullParserException.
                    String text = parser.nextText();// 读文本
                    simpleParserProxy.text(text);// 处理文本
                    simpleParserProxy.endElement(tagName);
                }
            }

            else if (eventType == XmlPullParser.END_TAG) {
                // Closing tag of a non-leaf element: pops its path entry, and its object if one
                // was pushed.
                simpleParserProxy.endElement(parser.getName());
            }

            eventType = parser.next();
        }

        T respObj = simpleParserProxy.getResult();
        return respObj;
    }

    /**
     * Event sink shared by the pull loop and the SAX Handler; calls must arrive in document order,
     * with an element's text delivered before its endElement.
     */
    static interface XmlSimpleParserProxy<ResultType> {
        void startDocument();

        void startElement(String tagName);

        boolean isLeafElement(String elementName);

        void text(String text);

        void endElement(String tagName);

        void endDocument();

        ResultType getResult();

    }

    /**
     * Holds all mutable state of one parse. Each start tag pushes a path entry and each matching
     * end tag pops it; the object stack is pushed for paths mapped to a class and popped when such
     * a path ends.
     */
    private class SimpleParserProxyImpl implements XmlSimpleParserProxy<T> {
        /**
         * The root instance, set on the first start tag and also handed back through
         * AbortException when parsing stops early.
         */
        private T result;

        /**
         * Objects still being filled; the top is the innermost open object that leaf values and
         * nested objects are attached to.
         */
        private Stack<Object> objectStack = new Stack<>();

        private PathStack pathStack = new PathStack();

        /**
         * Maps a dotted path to the class built there. Null values record leaf and ignored paths;
         * they read like unmapped paths but keep the map non-empty.
         */
        private ClassMapping pathClassMap = new ClassMapping(pathStack);

        /** 当前是否有值的字段 */
        private boolean leafElement = false;

        /**
         * Name of the most recent start tag; text() uses it to find the field, so it must still
         * name the leaf when text arrives.
         */
        private String currEleName;

        public SimpleParserProxyImpl() {
        }

        @Override
        public void endDocument() {
            // Leaves result in place, so getResult still returns the root after cleanup.
            Log.i(TAG, "end document");

            this.pathClassMap.clear();
            this.objectStack.clear();

            this.currEleName = null;
        }

        @Override
        public void endElement(String qName) {
            // Only a tag matching the innermost open name is handled, so a mismatched end tag
            // changes nothing. The object is popped before the mapping is removed, since
            // isMatchedCurrentClass reads the mapping for the current path.
            if (ObjectUtil.isEqual(qName, this.pathStack.peekElement())) {
                if (isMatchedCurrentClass()) {
                    this.objectStack.pop();
                }
                // Removing the mapping lets a later sibling with the same name, such as the next
                // list item, start unmapped and be resolved again against its parent.
                this.pathClassMap.removeCurrentClass();
                if (this.pathStack.size() > 0) {
                    this.pathStack.popElement();
                }
            }
        }

        @Override
        public T getResult() {
            return this.result;
        }

        @Override
        public boolean isLeafElement(String elementName) {
            // The name is ignored; the answer is the flag set by the startElement call just made.
            return this.leafElement;
        }

        @Override
        public void startDocument() {
            Log.i(TAG, "start document");

        }

        @Override
        public void startElement(String qName) {

            try {
                // Cleared first so text of an object element or an unknown tag is ignored;
                // parseField sets it again for leaf fields.
                this.leafElement = false;
                this.currEleName = qName;

                this.pathStack.pushElement(qName);

                // The first element of the document becomes the root: its path is mapped to
                // rootClazz whatever the tag is called.
                if (this.pathClassMap.isEmpty()) {
                    this.pathClassMap.putCurrentClass(rootClazz);
                }

                // For a child element the current path has no mapping yet, so this yields the
                // class of the enclosing element.
                Class<?> clazz = this.pathClassMap.getCurrentOrParentClass();

                // The root path was just mapped above; other paths lose their mapping when their
                // elements end, so child elements take the else branch.
                if (isMatchedCurrentClass()) {
                    parseClass(clazz);
                } else {
                    // Unknown tags find no field and are skipped; they get no mapping and, with
                    // the leaf flag clear, their text is dropped.
                    Field currField = getFieldByName(clazz, qName);

                    if (currField != null) {
                        parseField(currField, qName);
                    }
                }
            } catch (Exception ex) {
                // Reflection failures, such as a class without an accessible no-argument
                // constructor, end the parse as IllegalArgumentException; the pull methods do not
                // catch it.
                throw new IllegalArgumentException(ex);
            }
        }

        @Override
        public void text(String ch) {
            // The SAX handler joins the text chunks of an element before calling this; only text
            // arriving while the leaf flag is set is used, and the flag is cleared afterwards.
            if (this.leafElement) {
                Object val = null;
                boolean isArrType;

                // Leaf paths are mapped to null and value lists are not mapped, so this resolves
                // to the class of the object that owns the field.
                Class<?> clazz = this.pathClassMap.getCurrentOrParentClass();
                Field currField = getFieldByName(clazz, currEleName);

                Class<?> currentType;
                // Value arrays and value lists convert each item's text to the element type, e.g.
                // Integer for an int[] field, and gain one item per occurrence of the tag.
                isArrType = isPrimitiveArrayType(currField);
                if (isArrType) {
                    currentType = getElementTypeOfPrimitiveArrayType(currField);
                } else {
                    currentType = currField.getType();
                }

                try {
                    // For empty text only String fields can receive a value, the text itself;
                    // other types leave val null, so the field keeps its previous value.
                    if (StringUtil.isNullOrEmpty(ch)) {
                        if (ch != null) {
                            ch = ch.trim();
                        }

                        // 特殊类型，空字符串也是有效值
                        if (currentType == String.class) {
                            val = ch;
                        }
                    } else {
                        // Non-empty text is trimmed before conversion, so " 42 " parses as 42;
                        // String values are also passed through StringUtil.decodeXMLString.
                        ch = ch.trim();

                        if (currentType == String.class) {
                            val = StringUtil.decodeXMLString(ch);
                        } else if (ReflectUtil.isBooleanType(currentType)) {
                            // Boolean.parseBoolean gives true only for "true" in any letter case;
                            // "1" or "yes" become false.
                            val = Boolean.parseBoolean(ch);
                        } else if (ReflectUtil.isCharType(currentType)) {
                            // Only the first character is kept: "abc" stores 'a'.
                            val = (Character)ch.charAt(0);
                        } else if (ReflectUtil.isByteType(currentType)) {
                            // A malformed or out-of-range number, such as "300" for a byte, throws
                            // NumberFormatException, which the catch below logs; the field stays
                            // unchanged and parsing continues.
                            val = Byte.parseByte(ch);
                        } else if (ReflectUtil.isShortType(currentType)) {
                            val = Short.parseShort(ch);
                        } else if (ReflectUtil.isIntegerType(currentType)) {
                            val = Integer.parseInt(ch);
                        } else if (ReflectUtil.isLongType(currentType)) {
                            val = Long.parseLong(ch);
                        } else if (ReflectUtil.isFloatType(currentType)) {
                            val = Float.parseFloat(ch);
                        } else if (ReflectUtil.isDoubleType(currentType)) {
                            val = Double.parseDouble(ch);
                        }
                    }

                    // A type none of the branches covers leaves val null, and nothing is written.
                    if (val != null) {
                        if (isArrType) {
                            // List fields get the value appended; plain array fields are
                            // replaced by a copy one element longer.
                            if (currField.getType().isAssignableFrom(List.class)) {
                                @SuppressWarnings("unchecked")
                                List<Object> list = (List<Object>)getValue(this.objectStack.peek(),
                                    this.currEleName);
                                // The list itself was created, if absent, by parseCompositeType
                                // when the start tag was seen.
                                list.add(val);
                            } else if (currField.getType().isArray()) {
                                Object arr = getValue(this.objectStack.peek(), this.currEleName);
                                // Worked case: a field holding {1, 2} and text "3" gets a new
                                // array of length 3, {1, 2, 3}, set back through the setter; a
                                // null field starts from length 0. Array.set unboxes the Integer
                                // for an int[] target.
                                int len = (arr == null) ? 0 : Array.getLength(arr);
                                Object newArr = Array.newInstance(currField.getType().getComponentType(), len + 1);
                                if (arr != null) {
                                    System.arraycopy(arr, 0, newArr, 0, len);
                                }
                                Array.set(newArr, len, val);
                                setValue(this.objectStack.peek(), this.currEleName, newArr);
                            }

                        } else {
                            // Scalar fields are overwritten, so a repeated tag keeps the last
                            // value.
                            setValue(this.objectStack.peek(), this.currEleName, val);
                        }
                    }
                } catch (Exception ex) {
                    // Conversion and setter failures are logged and skipped rather than
                    // propagated, so one bad value does not stop the parse.
                    Log.e(TAG, ex.getMessage(), ex);
                }

                // Cleared so any further text before the next start tag is ignored.
                this.leafElement = false;

                // 检查是否需要退出解析
                if (getParseRule().checkAbort(result)) {
                    // checkAbort sees the root object after every leaf value. AbortException is
                    // unchecked; pullParseXml and saxParseXml catch it and return the object it
                    // carries.
                    throw new AbortException(result);
                }
            }
        }

        /**
         * 得到值类型数组中元素的类型
         */
        private Class<?> getElementTypeOfPrimitiveArrayType(Field currField) {
            Class<?> type = null;

            Class<?> fieldType = currField.getType();
            // For a List, the element type is the first type argument, and only types accepted by
            // ReflectUtil.isPrimitiveType or String count; List<User> returns null.
            if (fieldType.isAssignableFrom(List.class)) {
                ParameterizedType paraType = (ParameterizedType)currField.getGenericType();
                // 如果列表没有指定泛型，那么抛出异常。不允许父类型及泛型通配符
                if (paraType == null) {
                    throw new IllegalArgumentException("类没有被正确定义，集合属性需要指定范型");
                }

                // A wildcard or type-variable argument is not a Class and fails this cast with
                // ClassCastException.
                Class<?> paraTypeClass = (Class<?>)paraType.getActualTypeArguments()[0];

                if (ReflectUtil.isPrimitiveType(paraTypeClass) || paraTypeClass == String.class) {
                    type = paraTypeClass;
                }
            } else {
                // Fixed table of array types; long[], short[] and their wrapper arrays are not
                // listed, so they are not treated as value arrays. Primitive arrays map to their
                // wrapper class so text() can use the same type checks as for scalar fields.
                if ((fieldType == int[].class) || (fieldType == Integer[].class)) {
                    type = Integer.class;
                } else if (fieldType == String[].class) {
                    type = String.class;
                } else if ((fieldType == float[].class) || (fieldType == Float[].class)) {
                    type = Float.class;
                } else if ((fieldType == double[].class) || (fieldType == Double[].class)) {
                    type = Double.class;
                } else if ((fieldType == boolean[].class) || (fieldType == Boolean[].class)) {
                    type = Boolean.class;
                } else if ((fieldType == char[].class) || (fieldType == Character[].class)) {
                    type = Character.class;
                } else if ((fieldType == byte[].class) || (fieldType == Byte[].class)) {
                    type = Byte.class;
                }
            }
            return type;
        }

        /**
         * True when the current path is mapped to a non-null class, meaning an object was pushed
         * for this element.
         */
        private boolean isMatchedCurrentClass() {
            return this.pathClassMap.getCurrentClass() != null;
        }

        /**
         * 是否为值类型数组或者List<值类型>
         */
        private boolean isPrimitiveArrayType(Field currField) {
            // 几个常用的值类型数组
            Class<?> type = getElementTypeOfPrimitiveArrayType(currField);

            return (type != null);
        }

        private void parseClass(Class<?> clazz) throws InstantiationException, IllegalAccessException {
            // newInstance needs an accessible no-argument constructor; its exceptions propagate to
            // startElement.
            Object obj = clazz.newInstance();
            this.objectStack.push(obj);

            // Holds for the root, since startElement mapped its path to rootClazz just before.
            if (clazz == rootClazz) {
                // 根节点对象即为解析结果
                this.result = (T)obj;
            }
        }

        private void parseCompositeType(Field currField, String qName)
            throws InstantiationException, IllegalAccessException {
            Class<?> fieldType = currField.getType();
            // Path of the element being started, already pushed by startElement, so the mappings
            // below name this element, not its parent.
            String oldPath = this.pathStack.getPath();

            // 判断是否为List类型，需通过泛型得到元素类型
            if (fieldType.isAssignableFrom(List.class)) {
                ParameterizedType paraType = (ParameterizedType)currField.getGenericType();
                // 如果列表没有指定泛型，那么抛出异常。不允许父类型及泛型通配符
                if (paraType == null) {
                    throw new IllegalArgumentException("类没有被正确定义，集合属性需要指定范型");
                }
                Class<?> paraTypeClass = (Class<?>)paraType.getActualTypeArguments()[0];

                // The list is fetched through its getter, and created and stored through the
                // setter when null, so repeated tags share one list.
                List<Object> list = (List<Object>)getValue(this.objectStack.peek(), currField.getName());
                if (list == null) {
                    list = new ArrayList<Object>();
                    setValue(this.objectStack.peek(), currField.getName(), list);
                }

                // 如果不是基本数据类型，那么创建元素对象并添加至集合中
                if (!isPrimitiveArrayType(currField)) {
                    // For object lists each occurrence of the tag is one item: two <item> tags add
                    // two new objects, and each becomes the context for its tag's children through
                    // the stack and the path mapping. Value lists push and map nothing; text()
                    // appends to them.
                    Object obj = paraTypeClass.newInstance();
                    list.add(obj);
                    this.objectStack.push(obj);

                    this.pathClassMap.put(oldPath, paraTypeClass);
                }
            } else if (fieldType.isAssignableFrom(Collection.class) || (fieldType == Object[].class)
                || fieldType.isAssignableFrom(Map.class) || (fieldType.isArray() && isPrimitiveArrayType(currField))) {
                // 忽略
                this.pathClassMap.put(oldPath, null);

                // Other collections, maps, Object[] and value arrays get no object; the null
                // mapping means nothing is popped at the end tag. Value arrays are still filled by
                // text(), since parseField already set the leaf flag.
                return;
            } else {
                // Any other type is treated as a nested object: a new instance is stored on the
                // parent through its setter, replacing any previous value, and becomes the top of
                // the stack.
                Object obj = fieldType.newInstance();
                setValue(this.objectStack.peek(), currField.getName(), obj);

                this.objectStack.push(obj);

                this.pathClassMap.put(oldPath, fieldType);
            }
        }

        private void parseField(Field currField, String qName)
            throws InstantiationException, IllegalAccessException {
            Class<?> fieldType = currField.getType();

            if (ReflectUtil.isPrimitiveType(fieldType) || fieldType == String.class) {
                // Scalars and String are leaves: the flag makes the pull loop read the text, and
                // the null mapping keeps this path from being taken as an object path at the end
                // tag.
                this.leafElement = true;
                this.pathClassMap.put(this.pathStack.getPath(), null);
            } else {
                // Value arrays and value lists are leaves too, but still go through
                // parseCompositeType to create the list or record the path.
                if (isPrimitiveArrayType(currField)) {
                    this.leafElement = true;
                }
                parseCompositeType(currField, qName);
            }
        }
    }

    /**
     * Adapts SAX callbacks to the proxy. Text can arrive in several characters calls, so it is
     * collected and handed over in one piece at the end tag.
     */
    private class Handler extends DefaultHandler {
        XmlSimpleParserProxy<T> simpleParserProxy = new SimpleParserProxyImpl();

        private StringBuilder textBuffer = new StringBuilder();

        /*
         * (non-Javadoc)
         * 
         * @see org.xml.sax.ContentHandler#characters(char[], int, int)
         */
        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);

            this.textBuffer.append(ch, start, length);

        }

        /*
         * (non-Javadoc)
         * 
         * @see org.xml.sax.ContentHandler#endDocument()
         */
        @Override
        public void endDocument() throws SAXException {
            super.endDocument();

            this.simpleParserProxy.endDocument();
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
         */
        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);

            // Text is passed only when something was collected, so an empty <name/> never calls
            // text() and a String field stays unset, unlike the pull path, which sets "". Clearing
            // afterwards keeps this text out of the parent's buffer.
            if (this.textBuffer.length() > 0) {
                this.simpleParserProxy.text(this.textBuffer.toString());
                this.textBuffer.setLength(0);
            }
            this.simpleParserProxy.endElement(qName);
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.xml.sax.ContentHandler#startDocument()
         */
        @Override
        public void startDocument() throws SAXException {
            super.startDocument();

            this.simpleParserProxy.startDocument();
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String,
         * org.xml.sax.Attributes)
         */
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
            super.startElement(uri, localName, qName, attributes);

            // Clearing here drops whitespace between tags, so a leaf's text starts at its own
            // start tag.
            this.textBuffer.setLength(0);
            this.simpleParserProxy.startElement(qName);
        }

        T getResult() {
            return this.simpleParserProxy.getResult();
        }
    }

    /**
     * 表示XML中路径
     */
    static class PathStack extends LinkedList<String> {

        static final String PATH_SEPARATE = ".";

        private static final long serialVersionUID = -939635977720843854L;

        /**
         * Path of the enclosing element: for [order, item, price] this is "order.item"; with one
         * or no entries it is the empty string.
         */
        String getParentPath() {
            StringBuffer sBuff = new StringBuffer();
            for (int i = 0; i < this.size() - 1; i++) {
                String eName = this.get(i);
                sBuff.append(eName).append(PATH_SEPARATE);
            }
            if (sBuff.length() > 0) {
                // Removes the separator added after the last name.
                sBuff.deleteCharAt(sBuff.length() - 1);
            }
            return sBuff.toString();
        }

        /**
         * Full dotted path of the open elements, e.g. "order.item.price" for [order, item, price].
         */
        String getPath() {
            StringBuffer sBuff = new StringBuffer();
            for (String eName : this) {
                sBuff.append(eName).append(PATH_SEPARATE);
            }
            if (sBuff.length() > 0) {
                sBuff.deleteCharAt(sBuff.length() - 1);
            }
            return sBuff.toString();
        }

        /**
         * LinkedList.getLast throws NoSuchElementException when no element is open.
         */
        String peekElement() {
            return this.getLast();
        }

        String popElement() {
            return this.removeLast();
        }

        void pushElement(String ePath) {
            this.add(ePath);
        }
    }

    /**
     * 表示XML中路径与类的对应
     */
    static class ClassMapping {

        private PathStack pathStack;

        private Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();

        /**
         * Shares the proxy's PathStack, so every lookup is relative to the element currently open.
         */
        ClassMapping(PathStack pathStack) {
            this.pathStack = pathStack;
        }

        void clear() {
            this.classMap.clear();
        }

        Class<?> getCurrentClass() {
            return this.classMap.get(this.pathStack.getPath());
        }

        /**
         * Falls back to the parent path when the current path is absent or mapped to null, which
         * is how leaf values find the class of their owning object.
         */
        Class<?> getCurrentOrParentClass() {
            Class<?> clazz = this.classMap.get(this.pathStack.getPath());
            if (clazz == null) {
                clazz = this.classMap.get(this.pathStack.getParentPath());
            }
            return clazz;
        }

        /**
         * Null-valued entries count too; startElement uses emptiness to detect the root element.
         */
        boolean isEmpty() {
            return this.classMap.isEmpty();
        }

        void put(String path, Class<?> clazz) {
            this.classMap.put(path, clazz);
        }

        void putCurrentClass(Class<?> clazz) {
            if (this.pathStack != null) {
                this.classMap.put(this.pathStack.getPath(), clazz);
            }
        }

        Class<?> removeCurrentClass() {
            return this.classMap.remove(this.pathStack.getPath());
        }
    }

}
