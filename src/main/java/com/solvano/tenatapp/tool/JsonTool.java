package com.solvano.tenatapp.tool;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;
import com.solvano.tenatapp.tool.date.DateTimeFormatterEnum;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The app's one JSON mapper. Models declare only the fields their screens use, so unknown
 * properties are ignored. LocalDateTime is read and written as "yyyy-MM-dd HH:mm:ss"
 * (DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss), the pattern the screens parse and show.
 */
public class JsonTool {
    public static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    static {
        DateTimeFormatter formatter = DateTimeFormatterEnum.yyyy_MM_dd_HH_mm_ss.getDateTimeFormatter();
        JavaTimeModule javaTimeModule = new JavaTimeModule();
        javaTimeModule.addSerializer(LocalDateTime.class, new LocalDateTimeSerializer(formatter));
        javaTimeModule.addDeserializer(LocalDateTime.class, new LocalDateTimeDeserializer(formatter));
        OBJECT_MAPPER.registerModule(javaTimeModule);
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * Like OBJECT_MAPPER.writeValueAsString, but a failure is rethrown unchecked.
     */
    public static String writeValueAsString(Object object) {
        try {
            return OBJECT_MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] writeValueAsBytes(Object object) {
        try {
            return OBJECT_MAPPER.writeValueAsBytes(object);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }
}
