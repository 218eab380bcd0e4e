// The .NET side of wm.dotnet.Runtime: runs one method call per request read from standard input
// and keeps the instances it makes from one call to the next. Each text is its length on a line,
// -1 for null, then the text.
using System;
using System.Collections.Generic;
using System.Globalization;
using System.IO;
using System.Reflection;
using System.Text;

class Runner
{
    class Instance
    {
        public object Target;
        public DateTime LastUse;
        public int Timeout;
    }

    static Dictionary<string, Instance> instances = new Dictionary<string, Instance>();
    static int lastId = 0;
    static TextReader input;
    static TextWriter output;

    static void Main()
    {
        input = new StreamReader(Console.OpenStandardInput(), new UTF8Encoding(false));
        output = new StreamWriter(Console.OpenStandardOutput(), new UTF8Encoding(false));
        // what the called methods print must not mix with the answers
        Console.SetOut(Console.Error);
        while (true)
        {
            string file = Read(), className = Read(), methodName = Read(), id = Read();
            int timeout = int.Parse(Read() ?? "0", CultureInfo.InvariantCulture);
            string[] args = new string[int.Parse(Read(), CultureInfo.InvariantCulture)];
            for (int i = 0; i < args.Length; i++)
            {
                args[i] = Read();
            }
            try
            {
                string result = Call(file, className, methodName, ref id, timeout, args);
                Write("ok");
                Write(result);
                Write(id);
                foreach (string arg in args)
                {
                    Write(arg);
                }
            }
            catch (Exception e)
            {
                if (e is TargetInvocationException && e.InnerException != null)
                {
                    e = e.InnerException;
                }
                Write("error");
                Write(e.Message);
            }
            output.Flush();
        }
    }

    static string Call(string file, string className, string methodName, ref string id, int timeout,
            string[] args)
    {
        foreach (KeyValuePair<string, Instance> entry in new List<KeyValuePair<string, Instance>>(instances))
        {
            if (DateTime.Now - entry.Value.LastUse > TimeSpan.FromMinutes(entry.Value.Timeout))
            {
                instances.Remove(entry.Key);
            }
        }
        Type type = Assembly.LoadFrom(file).GetType(className);
        if (type == null)
        {
            throw new Exception("Class not found: " + className);
        }
        MethodInfo method = null;
        foreach (MethodInfo m in type.GetMethods())
        {
            if (m.Name == methodName && m.GetParameters().Length == args.Length)
            {
                method = m;
                break;
            }
        }
        if (method == null)
        {
            throw new Exception("Method not found: " + className + "." + methodName);
        }
        ParameterInfo[] parameters = method.GetParameters();
        object[] values = new object[args.Length];
        for (int i = 0; i < args.Length; i++)
        {
            Type t = parameters[i].ParameterType;
            if (t.IsByRef)
            {
                t = t.GetElementType();
            }
            if (args[i] == null)
            {
                values[i] = t.IsValueType ? Activator.CreateInstance(t) : null;
            }
            else
            {
                values[i] = t.IsEnum ? Enum.Parse(t, args[i])
                    : Convert.ChangeType(args[i], t, CultureInfo.InvariantCulture);
            }
        }
        object target = null;
        if (!method.IsStatic)
        {
            Instance instance;
            if (string.IsNullOrEmpty(id))
            {
                instance = new Instance();
                instance.Target = Activator.CreateInstance(type);
                id = (++lastId).ToString(CultureInfo.InvariantCulture);
                instances[id] = instance;
            }
            else if (!instances.TryGetValue(id, out instance))
            {
                throw new Exception("Unknown instance: " + id);
            }
            instance.LastUse = DateTime.Now;
            instance.Timeout = timeout;
            target = instance.Target;
        }
        object returned = method.Invoke(target, values);
        for (int i = 0; i < args.Length; i++)
        {
            args[i] = Text(values[i]);
        }
        return method.ReturnType == typeof(void) ? null : Text(returned);
    }

    static string Text(object value)
    {
        return value == null ? null : Convert.ToString(value, CultureInfo.InvariantCulture);
    }

    static string Read()
    {
        string line = input.ReadLine();
        if (line == null)
        {
            // the Java side has gone
            Environment.Exit(0);
        }
        int length = int.Parse(line, CultureInfo.InvariantCulture);
        if (length < 0)
        {
            return null;
        }
        char[] text = new char[length];
        for (int done = 0; done < length; )
        {
            int n = input.Read(text, done, length - done);
            if (n <= 0)
            {
                throw new EndOfStreamException();
            }
            done += n;
        }
        return new string(text);
    }

    static void Write(string text)
    {
        output.Write(text == null ? "-1\n" : text.Length + "\n" + text);
    }
}
