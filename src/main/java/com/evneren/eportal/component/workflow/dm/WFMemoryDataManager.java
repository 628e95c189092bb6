package com.evneren.eportal.component.workflow.dm;

import org.eclipse.persistence.sessions.UnitOfWork;

import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.WFDTProcedure;
import com.evneren.eportal.component.workflow.WFDTTaskFunction;
import com.evneren.eportal.datamgr.DataManagerAbstract;
import com.evneren.eportal.datamgr.DataReference;
import com.evneren.eportal.datamgr.IDataReference;
import com.evneren.eportal.datamgr.UnmanagedReferenceException;
import com.evneren.eportal.datamgr.UnsupportedTypeException;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the workflow functions (task functions and procedures) of the directory, each stored
 * as its PDFunction record and referenced by the record's ID. The protected methods, each given
 * the unit of work of the change, store and find the records: here in memory (the unit of work
 * is null), in WFDBDataManager through the database.
 */
public class WFMemoryDataManager extends DataManagerAbstract
{
	public static final String DM_NAME = "WFDataManager";

	private static final Class[] SUPPORTED_TYPES = { IWFDTFunction.class };

	protected boolean m_needsInit;
	/** Integer ID -> PDFunction */
	private Map m_functions;
	private int m_lastID = 0;

	/**
	 * @param inMemory false for a subclass that keeps the records elsewhere
	 */
	public WFMemoryDataManager(boolean inMemory)
	{
		if (inMemory)
		{
			m_functions = new HashMap();
		}
	}

	/**
	 * Prepares the store before use; the one in memory is ready from the constructor.
	 */
	protected void init()
	{
	}

	public String getDataManagerName()
	{
		return DM_NAME;
	}

	public Class[] getSupportedTypes()
	{
		return SUPPORTED_TYPES;
	}

	private static PDFunction makeRecord(Object function) throws UnsupportedTypeException
	{
		if (function instanceof WFDTTaskFunction)
			return new PDTaskFunction(null, (WFDTTaskFunction) function);
		if (function instanceof WFDTProcedure)
			return new PDProcedure(null, (WFDTProcedure) function);
		throw new UnsupportedTypeException(DM_NAME + " doesn't support class : "
			+ (function == null ? null : function.getClass().getName()));
	}

	private static Integer getID(IDataReference ref)
	{
		return (Integer) ref.getReferenceObject();
	}

	public IDataReference create(Object obj) throws UnsupportedTypeException
	{
		PDFunction record = makeRecord(obj);
		UnitOfWork uow = getUOW();
		try
		{
			registerNewPDFunction(record, uow);
			commitUOW(uow);
		}
		catch (RuntimeException e)
		{
			rollbackUOW(uow);
			throw e;
		}
		return new DataReference(record.getID(), DM_NAME);
	}

	/**
	 * The function of the reference, or null when the reference is not one of this manager's.
	 */
	public Object get(IDataReference ref)
	{
		if (!DM_NAME.equals(ref.getDataManagerName()))
			return null;
		PDFunction record = getPDFunction(getID(ref), null);
		return record != null ? record.getWFDTFunction() : null;
	}

	/**
	 * Stores the function under the reference when it is one of this manager's, else as a new
	 * record.
	 */
	public IDataReference put(IDataReference originalRef, Object newObject) throws UnsupportedTypeException
	{
		if (originalRef == null || !isManaging(originalRef))
		{
			return create(newObject);
		}
		if (!(newObject instanceof IWFDTFunction))
		{
			makeRecord(newObject);
		}
		UnitOfWork uow = getUOW();
		try
		{
			PDFunction record = getPDFunction(getID(originalRef), uow);
			if (record instanceof PDProcedure && newObject instanceof WFDTProcedure)
				((PDProcedure) record).putWFDTFunction((WFDTProcedure) newObject);
			else
				record.putWFDTFunction((IWFDTFunction) newObject);
			commitUOW(uow);
		}
		catch (RuntimeException e)
		{
			rollbackUOW(uow);
			throw e;
		}
		return originalRef;
	}

	public void remove(IDataReference ref)
	{
		if (!DM_NAME.equals(ref.getDataManagerName()))
			return;
		UnitOfWork uow = getUOW();
		try
		{
			PDFunction record = getPDFunction(getID(ref), uow);
			if (record != null)
				deletePDFunction(record, uow);
			commitUOW(uow);
		}
		catch (RuntimeException e)
		{
			rollbackUOW(uow);
			throw e;
		}
	}

	public boolean isManaging(IDataReference ref)
	{
		return DM_NAME.equals(ref.getDataManagerName()) && getPDFunction(getID(ref), null) != null;
	}

	public IDataReference cloneObject(IDataReference ref) throws UnmanagedReferenceException
	{
		if (!isManaging(ref))
			throw new UnmanagedReferenceException(ref);
		try
		{
			return create(get(ref));
		}
		catch (UnsupportedTypeException e)
		{
			throw new UnmanagedReferenceException(ref);
		}
	}

	public boolean doesRefEqualObject(IDataReference ref, Object obj)
	{
		Object function = get(ref);
		return function != null && function.equals(obj);
	}

	//--------------------------------------------------------------------------------
	//	s t o r a g e   (in memory)
	//--------------------------------------------------------------------------------

	protected UnitOfWork getUOW()
	{
		return null;
	}

	protected void commitUOW(UnitOfWork uow)
	{
	}

	protected void rollbackUOW(UnitOfWork uow)
	{
	}

	/**
	 * Gives the record the next ID and keeps it.
	 */
	protected synchronized PDFunction registerNewPDFunction(PDFunction function, UnitOfWork uow)
	{
		function.setID(new Integer(++m_lastID));
		m_functions.put(function.getID(), function);
		return function;
	}

	protected synchronized PDFunction getPDFunction(Integer ID, UnitOfWork uow)
	{
		return (PDFunction) m_functions.get(ID);
	}

	protected synchronized void deletePDFunction(PDFunction function, UnitOfWork uow)
	{
		m_functions.remove(function.getID());
	}
}
